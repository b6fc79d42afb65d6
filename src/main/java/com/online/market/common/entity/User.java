/*
 * Maps a user profile to the user table through xUtils annotations, and Lombok @Data supplies
 * accessors. aId is the table key and is kept apart from the id field. Gender, level and status
 * are small Byte codes, and times are stored as strings.
 */
package com.online.market.common.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import lombok.Data;

/**
 * 用户个人信息
 */
@Table(name="user")
@Data
public class  User {

    /**
     * The primary key column, marked by isId = true.
     */
    @Column(name="aId",isId = true)
    private Integer aId;

    /**
     * A separate ordinary column, distinct from the aId key.
     */
    @Column(name="id")
    private Integer id;

    @Column(name="username")
    private String username;

    @Column(name="password")
    private String password;

    //性别
    @Column(name="gender")
    private Byte gender;

    //生日
    @Column(name="birthday")
    private String birthday;

    //最近一次登录时间
    @Column(name="lastLoginTime")
    private String lastLoginTime;

    //最近一次登录IP地址
    @Column(name="lastLoginIp")
    private String lastLoginIp;

    //0 普通用户，1 VIP用户，2 高级VIP用户
    @Column(name="userLevel")
    private Byte userLevel;

    //用户昵称或网络名称
    @Column(name="nickname")
    private String nickname;

    //用户手机号码
    @Column(name="mobile")
    private String mobile;

    //用户头像图片
    @Column(name="avatar")
    private String avatar;

    //微信登录openid
    @Column(name="weixinOpenid")
    private String weixinOpenid;

    //0 可用, 1 禁用, 2 注销
    @Column(name="status")
    private Byte status;

    /**
     * Kept as a string, like the other time fields.
     */
    @Column(name="addTime")
    private String addTime;

    /**
     * A Boolean wrapper, so it stays null until it is set.
     */
    @Column(name="deleted")
    private Boolean deleted;

}
