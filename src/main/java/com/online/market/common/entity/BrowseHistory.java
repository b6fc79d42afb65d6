package com.online.market.common.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import lombok.Data;

/**
 * 浏览历史数据表
 */
@Table(name = "BrowseHistory")
@Data
public class BrowseHistory {
    /**
     * The goods id is the key, stored in column "id", so one row is kept per goods.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private int goodsId;

    @Column(name = "name")
    private String name;

    @Column(name = "spec")
    private String spec;

    @Column(name = "shortInfo")
    private String shortInfo;

    @Column(name = "marketPrice")
    private String marketPrice;

    @Column(name = "imgSrc")
    private String imgSrc;

    @Column(name = "shopType")
    private String shopType;

    @Column(name = "type")
    private String type;

    @Column(name = "sellPrice")
    private String sellPrice;

    @Column(name = "historyNum")
    private String historyNum; //浏览次数
}
