/*
 * Response wrapper that carries categories and goods objects together under data.
 */
package com.online.market.common.response;

import com.online.market.common.entity.Category;
import com.online.market.common.entity.GoodsObj;
import lombok.Data;

import java.util.List;

@Data
public class SubCategoryResult {
    private Result data;

    @Data
    public static class Result {
        /**
         * Neither list is initialised, so each stays null until it is set.
         */
        private List<Category> categoryList;
        private List<GoodsObj> goodsList;
    }
}
