/*
 * Receives a list result or a failure message from HttpArrayClient.
 */
package com.online.market.net;

import java.util.List;

public interface RespArrayListener<T> {

    void onSuccess(Integer errNo, String errMsg, List<T> data);

    void onFailure(String errorMsg);
}
