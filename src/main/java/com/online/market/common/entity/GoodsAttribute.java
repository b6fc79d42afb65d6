/*
 * Holds one attribute name and value linked to a goods entry through goodsId.
 */
package com.online.market.common.entity;

import lombok.Data;

@Data
public class GoodsAttribute {
    private Integer id;

    private Integer goodsId;

    private String attribute;

    private String value;

    private String addTime;

    private Boolean deleted;
}
