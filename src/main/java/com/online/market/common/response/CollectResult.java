/*
 * Holds a list of goods objects and an integer type under a data field.
 */
package com.online.market.common.response;

import com.online.market.common.entity.GoodsObj;
import lombok.Data;

import java.util.List;

@Data
public class CollectResult {
    private Result data;

    @Data
    public static class Result{
        private Integer type;
        private List<GoodsObj> collectList;
    }
}
