/*
 * Plain data holder for a store's details, all kept as strings: ids, contact, address parts and
 * opening times. lombok's @Data generates getters, setters, equals, hashCode and toString.
 */
package com.online.market.common.entity;

import lombok.Data;

/**
 * 商超
 */
@Data
public class EtyStore {

    private String id;
    private String shopId;
    private String title;
    private String thumb;
    private String tel;
    private String address;
    private String province;
    private String city;
    private String area;
    private String manager;
    private String userName;
    private String password;
    private String beginTime;
    private String endTime;
    private String deliveryDes;
    private String attribute;
    private String mail;
    private String type;
    private String createDate;
    private String eval1;
    private String eval2;
    private String eval3;
}
