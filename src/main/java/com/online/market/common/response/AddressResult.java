/*
 * Wraps a list of addresses in a nested Result object, exposed through the data field.
 */
package com.online.market.common.response;

import com.online.market.common.entity.Address;
import lombok.Data;

import java.util.List;

@Data
public class AddressResult {

    private Result data;

    @Data
    public static class Result{
        private List<Address> addressList;
    }

}
