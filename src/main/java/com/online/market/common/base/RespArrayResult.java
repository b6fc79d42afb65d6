/*
 * Generic response envelope whose data is a list of T; lombok generates the accessors.
 */
package com.online.market.common.base;

import java.util.List;

import lombok.Data;

/**
 * 接口返回的外层结构，data 为数组
 */
@Data
public class RespArrayResult<T> {

    private int errNo;
    private String errMsg;
    private List<T> data;
}
