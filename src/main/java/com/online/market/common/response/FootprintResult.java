/*
 * Wraps a list of footprint view objects in a nested Result object under a data field.
 */
package com.online.market.common.response;

import com.online.market.common.vo.FootprintVo;
import lombok.Data;

import java.util.List;

@Data
public class FootprintResult {
    private Result data;

    @Data
    public static class Result{
        private List<FootprintVo> footprintList;
    }
}
