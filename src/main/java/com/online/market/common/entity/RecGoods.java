/*
 * Data holder for one goods item: id, market and sell price, isSelf flag, name and image.
 */
package com.online.market.common.entity;

import lombok.Data;

/**
 * 推荐商品
 */
@Data
public class RecGoods {

    private int id;
    private double marketPrice;
    private double sellPrice;
    private int isSelf;
    private String name;
    private String thumb;
}
