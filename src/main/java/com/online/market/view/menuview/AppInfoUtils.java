/*
 * Caches screen size and density in static fields when init runs; before that the sizes are 0 and
 * the density is 1.
 */
package com.online.market.view.menuview;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕信息, 菜单尺寸换算用
 */
public class AppInfoUtils {

    public static int screenWidth;
    public static int screenHeight;
    public static float density = 1;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to nearest: 44 dp at density 2.625 is 115.5, which becomes 116.
        return (int) (dp * density + 0.5f);
    }
}
