/*
 * Data holder for one tag group of goods: the tag's name and code, plus its items, each with
 * prices, name, image, id and order number.
 */
package com.online.market.common.entity;

import java.util.List;

import lombok.Data;

/**
 * 精选商品，按标签分组
 */
@Data
public class PickGoods {

    private String tagName;
    private String tagCode;
    private List<Result> result;

    @Data
    public static class Result {
        private double marketPrice;
        private String tagCode;
        private double sellPrice;
        private String name;
        private String thumb;
        private int id;
        private int orderNo;
        private String tagName;
    }
}
