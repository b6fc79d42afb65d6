/*
 * Response wrapper that nests a payment request result two levels deep, reached through data.data.
 */
package com.online.market.common.response;

import com.online.market.common.entity.PayReqResult;
import lombok.Data;

@Data
public class PayResult {
    private Result data;

    @Data
    public static class Result {
        private PayReqResult data;
    }
}
