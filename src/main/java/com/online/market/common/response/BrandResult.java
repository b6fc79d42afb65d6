/*
 * Holds a brand list under a data field, reusing the brand type nested in HomeResult.
 */
package com.online.market.common.response;

import lombok.Data;

import java.util.List;

@Data
public class BrandResult {
    private Result data;

    @Data
    public static class Result{
        private List<HomeResult.Result.Brand> brandList;
    }
}
