/*
 * Product record linked to goods by goodsId; Lombok @Data generates getters, setters, equals,
 * hashCode and toString.
 */
package com.online.market.common.entity;

import lombok.Data;

@Data
public class Product {
    private Integer id;

    private Integer goodsId;

    private String specifications;

    private Double price;

    private Integer number;

    private String url;

    private String addTime;

    private Boolean deleted;


}
