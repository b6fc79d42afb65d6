/*
 * Sends a JSON POST with the stored token header through xUtils and reports the outcome to a
 * RespArrayListener. Unlike HttpStringClient, the target is always baseUrl() plus the path, never
 * a host from InitConfig. The response is parsed as RespArrayResult. An errNo of 504 sends the
 * user to login instead of calling the listener; otherwise the data is converted to a List of t.
 */
package com.online.market.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.online.market.Master;
import com.online.market.common.base.RespArrayResult;
import com.online.market.common.constants.DataSp;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Posts a JSON body to baseUrl() and parses the response "data" into a List of T.
 */
public class HttpArrayClient<T> {
    public void post(final Activity activity, final String url, String json, final RespArrayListener<T> listener, final Class<T> t) {
        RequestParams params = new RequestParams();
        params.setUri(HttpStringClient.baseUrl() + url);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // The token is read from DataSp on each call, so a token stored after login is used by the
        // next request.
        params.setHeader("token", DataSp.getInstance(Master.getContext()).getToken());
        NSLog.d(Log.ERROR, "请求url---->" + HttpStringClient.baseUrl() + url);
        NSLog.d(Log.ERROR, "请求参数---->" + params.getBodyContent().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RespArrayResult respResult = JSONObject.parseObject(result, RespArrayResult.class);
                // If parsing returns null, neither listener method runs.
                if (null != respResult) {
                    if (respResult.getErrNo() == 504) {
                        NSLog.d(Log.ERROR, "----跳转Array---->");
                        ToastUtils.showMessage(activity, "登录过期，请重新登录");
                        Master.getInstance().turn2Login(activity);
                    } else {
                        if (respResult.getData() == null) {
                            listener.onSuccess(respResult.getErrNo(), respResult.getErrMsg(), null);
                        } else {
                            // The untyped data is turned back into JSON text and parsed as an
                            // array of t. For example, [{"id":1}] with t = Item yields a
                            // one-element List<Item>, which is stored back on the result and
                            // passed on.
                            respResult.setData(JSONArray.parseArray(respResult.getData().toString(), t));
                            listener.onSuccess(respResult.getErrNo(), respResult.getErrMsg(), respResult.getData());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                String failMsg = ex.getMessage();
                // A null or empty exception message means the listener gets no callback at all.
                if (!TextUtils.isEmpty(failMsg)) {
                    listener.onFailure(failMsg);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                NSLog.d(Log.ERROR, "请求取消---->" + cex.getMessage());
            }

            @Override
            public void onFinished() {
                NSLog.d(Log.ERROR, "------请求完成-----" + url);
            }
        });
    }
}
