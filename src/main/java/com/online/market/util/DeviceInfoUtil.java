/*
 * Reads the screen size in pixels from the context's display metrics and the app's own version
 * name from the package manager.
 */
package com.online.market.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 屏幕与版本信息
 */
public class DeviceInfoUtil {

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 当前版本名，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        // Any exception is printed and turned into an empty string; a null versionName is passed
        // through as is.
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
