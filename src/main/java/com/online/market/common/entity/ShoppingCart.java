/*
 * Maps one shopping-cart entry to the ShoppingCart table through xUtils column annotations, with
 * Lombok @Data generating getters, setters, equals and hashCode. Each row stores goods, brand,
 * shop and price details next to the purchase quantity and a selection flag.
 */
package com.online.market.common.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import lombok.Data;

/**
 * 购物车数据表
 */
@Table(name= "ShoppingCart")
@Data
public class ShoppingCart {
    /**
     * The primary key column, marked by isId = true.
     */
    @Column(name= "id",isId = true)
    private int id;

    @Column(name= "goodsId")
    private int goodsId;

    @Column(name= "shopId")
    private String shopId;//商铺ID

    @Column(name= "brandName")
    private String brandName;//品牌名称

    @Column(name= "name")
    private String name;//商品名称

    @Column(name= "spec")
    private String spec; //规格

    @Column(name= "shortInfo")
    private String shortInfo;

    /**
     * marketPrice and sellPrice are kept as strings, while counterPrice and retailPrice are
     * doubles.
     */
    @Column(name= "marketPrice")
    private String marketPrice;

    @Column(name= "imgSrc")
    private String imgSrc;

    @Column(name= "urv")
    private String urv;

    @Column(name= "type")
    private String type;

    @Column(name= "sellPrice")
    private String sellPrice; //售价

    /**
     * As a primitive int, buyNum defaults to 0 when it is never set.
     */
    @Column(name= "buyNum")
    private int buyNum; //购买数量

    @Column(name= "shopType")
    private String shopType; //店铺类型

    /**
     * Starts true, so a new entry counts as selected until changed; as a Boolean wrapper it can
     * also hold null.
     */
    @Column(name= "isChoose")
    private Boolean isChoose = true;

    @Column(name= "categoryId")
    private int categoryId;

    @Column(name= "brandId")
    private int brandId;

    @Column(name= "counterPrice")
    private double counterPrice;

    @Column(name= "retailPrice")
    private double retailPrice;

    @Column(name= "picUrl")
    private String picUrl;

}
