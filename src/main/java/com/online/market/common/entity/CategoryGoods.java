package com.online.market.common.entity;

import java.util.List;

import lombok.Data;

/**
 * 商品列表(更多)，分页
 */
@Data
public class CategoryGoods {

    /**
     * The JSON key is "Result"; fastjson matches it to this field.
     */
    private List<Result> result;
    private int pageNumber;
    private int pageSize;
    private int totalPage;
    private int totalRow;

    @Data
    public static class Result {
        private int id;
        private double marketPrice;
        private double sellPrice;
        private int isSelf;
        private String name;
        private String thumb;
    }
}
