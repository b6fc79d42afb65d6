/*
 * Builds an authenticated JSON POST, picks its host, sends it through xUtils and hands the parsed
 * single-object result to a RespListener. Paths containing config/queryConfig always go to
 * baseUrl(). Other paths take their host from the stored InitConfig first and fall back to
 * baseUrl(). Responses carrying errNo 504 show a login-expired toast and route to login instead of
 * reaching the listener.
 */
package com.online.market.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.online.market.Master;
import com.online.market.common.base.RespResult;
import com.online.market.common.constants.DataSp;
import com.online.market.common.entity.InitConfig;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpStringClient<T> {

    /** The backend address: system property "market.api", else the production address. */
    public static String baseUrl() {
        return System.getProperty("market.api", "https://www.market.example/app/");
    }

    /**
     * activity is used only for the 504 toast and the login redirect; t is the class the response
     * data is parsed into.
     */
    public void post(final Activity activity, final String url, String json, final RespListener<T> listener, final Class<T> t) {
        RequestParams params = new RequestParams();
        // The config query always uses baseUrl() (the market.api setting), whatever the stored
        // config holds.
        if (url != null && url.contains("config/queryConfig")) {
            params.setUri(baseUrl() + url);
        } else {
            // Host order is appHost, then otherHost, then baseUrl(). getInitConfig() must not
            // return null here.
            InitConfig initConfig = Master.getInstance().dbCoreData.getInitConfig();
            if (!TextUtils.isEmpty(initConfig.getAppHost())) {
                params.setUri(initConfig.getAppHost() + url);
            } else if (!TextUtils.isEmpty(initConfig.getOtherHost())) {
                params.setUri(initConfig.getOtherHost() + url);
            } else {
                params.setUri(baseUrl() + url);
            }
        }
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // The token header is sent on every path, including the config query.
        params.setHeader("token", DataSp.getInstance(Master.getContext()).getToken());
        NSLog.d(Log.ERROR, "请求url---->" + baseUrl() + url);
        NSLog.d(Log.ERROR, "请求参数---->" + params.getBodyContent().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RespResult respResult = JSONObject.parseObject(result, RespResult.class);
                // A null parse result skips every callback.
                if (null != respResult) {
                    if (respResult.getErrNo() == 504) {
                        NSLog.d(Log.ERROR, "----跳转String---->");
                        ToastUtils.showMessage(activity, "登录过期，请重新登录");
                        Master.getInstance().turn2Login(activity);
                    } else {
                        if (respResult.getData() == null) {
                            listener.onSuccess(respResult.getErrNo(), respResult.getErrMsg(), null);
                        } else {
                            // data is re-serialized and parsed as a single t. For example,
                            // {"name":"a"} with t = User gives one User object.
                            listener.onSuccess(respResult.getErrNo(), respResult.getErrMsg(), JSONObject.parseObject(respResult.getData().toString(), t));
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                String failMsg = ex.getMessage();
                NSLog.d(Log.ERROR, "请求错误---->" + ex.getMessage());
                // Errors whose message is null or empty are only logged, and the listener is not
                // told.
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

            }
        });
    }

}
