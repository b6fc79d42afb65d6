/*
 * Data holder for a goods item's detail page: name, prices, images, counts, int flags such as
 * isCollected and isSelf, and percent1 to percent5. lombok generates accessors.
 */
package com.online.market.common.entity;

import java.util.List;

import lombok.Data;

/**
 * 商品详情头部
 */
@Data
public class GoodsDetail {

    private String collectedCount;
    private int hasDescribe;
    private int id;
    private List<String> images;
    private int isCollected;
    private int isRebate;
    private int isSelf;
    private double marketPrice;
    private String name;
    private int percent1;
    private int percent2;
    private int percent3;
    private int percent4;
    private int percent5;
    private String saleCount;
    private double sellPrice;
    private String shortInfo;
    private String spec;
    private String thumb;
    private int type;
    private int urv;
}
