/*
 * Data holder for one category and its subcategories, each with a code, name and goods count;
 * lombok generates accessors.
 */
package com.online.market.common.entity;

import java.util.List;

import lombok.Data;

/**
 * 商品分类，带子分类
 */
@Data
public class GoodsClassify {

    private String code;
    private String name;
    private int goodsCount;
    private List<ChildrenXX> children;

    @Data
    public static class ChildrenXX {
        private String code;
        private String name;
        private int goodsCount;
    }
}
