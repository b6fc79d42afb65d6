/*
 * Wraps a goods listing response: data holds the category filter list next to the goods list, with
 * Lombok generating the accessors.
 */
package com.online.market.common.response;

import com.online.market.common.entity.Category;
import com.online.market.common.entity.GoodsObj;

import java.util.List;

import lombok.Data;

@Data
/**响应的json结构*/
public class GoodsResult {

    private Result data;

    @Data
    public static class Result {
        private List<Category> filterCategoryList;
        private List<GoodsObj> goodsList;
    }
}
