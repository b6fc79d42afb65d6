/*
 * Carries a product check result: freight figures, two integer lists and an address, nested under
 * data.
 */
package com.online.market.common.response;

import com.online.market.common.entity.Address;
import lombok.Data;

import java.util.List;

@Data
public class CheckProductResult {
    private Result data;

    @Data
    public static class Result{
        /**
         * These fields are package-private, so outside code reaches them through Lombok's public
         * accessors.
         */
        int freightPriceLimit;
        int freightPrice;
        String freightAddress;
        List<Integer> unSellList;
        List<Integer> sellOutList;
        Address address;
    }
}
