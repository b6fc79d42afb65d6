/*
 * Plain data holder for one banner entry; lombok generates accessors, equals and toString.
 */
package com.online.market.common.entity;

import lombok.Data;

/**
 * 轮播图
 */
@Data
public class Carousel {

    private int id;
    private String thumb;
    private String link;
    private int type;
    private int goodsId;
}
