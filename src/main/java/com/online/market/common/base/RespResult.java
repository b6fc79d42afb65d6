package com.online.market.common.base;

import lombok.Data;

/**
 * 接口返回的外层结构，data 为单个对象
 */
@Data
public class RespResult {

    private int errNo;
    private String errMsg;
    /**
     * Left as parsed (a JSONObject for an object); HttpStringClient reparses its text as the
     * caller's type.
     */
    private Object data;
}
