/*
 * Groups a full category list with one current category under a data field.
 */
package com.online.market.common.response;

import com.online.market.common.entity.Category;
import lombok.Data;

import java.util.List;

@Data
public class CategoryResult {

    private Result data;

    @Data
    public static class Result {
        private List<Category> categoryList;
        private Category currentCategory;
        /**
         * Holds a category list kept separate from the full list above.
         */
        private List<Category> currentSubCategory;
    }
}
