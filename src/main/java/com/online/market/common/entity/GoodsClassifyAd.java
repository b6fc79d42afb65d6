/*
 * Data holder for one ad banner: image, link, type and goods id.
 */
package com.online.market.common.entity;

import lombok.Data;

/**
 * 商品列表头部广告
 */
@Data
public class GoodsClassifyAd {

    private int id;
    private String thumb;
    private String link;
    private int type;
    private int goodsId;
}
