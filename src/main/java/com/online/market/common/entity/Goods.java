/*
 * Flat goods listing record with prices held as strings; Lombok supplies accessors and toString.
 */
package com.online.market.common.entity;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Goods {
    int shopId;
    int goodsId;
    /**
     * For a primitive boolean named isSelf, Lombok generates isSelf() and setSelf(), not
     * setIsSelf().
     */
    boolean isSelf;
    String marketPrice;
    String sellPrice;
    String goodName;
    String goodUrl;
    String isRebate;
    String spec;
    String shortInfo;
}
