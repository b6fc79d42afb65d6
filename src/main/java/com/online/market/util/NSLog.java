/*
 * Wraps android.util.Log so that nothing is written unless Master.isOpenLog is true; the flag is
 * read on every call.
 */
package com.online.market.util;

import android.util.Log;

import com.online.market.Master;

/**
 * 日志工具，Master.isOpenLog 为 true 时才输出
 */
public class NSLog {

    private static final String TAG = "market";

    /**
     * @param level Log 优先级，如 Log.ERROR(6)
     */
    public static void d(int level, String msg) {
        if (Master.isOpenLog) {
            // Log.println takes the raw priority, so this one method serves every level under the
            // fixed tag.
            Log.println(level, TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (Master.isOpenLog) {
            Log.d(tag, msg);
        }
    }
}
