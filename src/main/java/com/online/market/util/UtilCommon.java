/*
 * Provides two stateless checks: whether a mobile number has the expected format, and whether an
 * active network is connected.
 */
package com.online.market.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 通用校验
 */
public class UtilCommon {

    /**
     * 手机号：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        // matches() requires the whole string to fit, so surrounding spaces fail; "13812345678"
        // passes, "12812345678" does not.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both read as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
