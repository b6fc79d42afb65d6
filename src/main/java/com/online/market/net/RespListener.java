/*
 * Receives a single-object result or a failure message from HttpStringClient.
 */
package com.online.market.net;

public interface RespListener<T> {

    void onSuccess(Integer errNo, String errMsg, T data);

    void onFailure(String errorMsg);
}
