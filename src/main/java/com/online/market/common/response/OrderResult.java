/*
 * Response wrapper whose nested data member carries an order's id and its info text.
 */
package com.online.market.common.response;

import lombok.Data;

@Data
public class OrderResult {
    private Result data;

    @Data
    public static class Result {
        private Integer orderId;
        private String orderInfo;
    }
}
