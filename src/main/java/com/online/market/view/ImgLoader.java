/*
 * Adapts the banner library's loader to ImgHelper, passing the path's string form, 0 as
 * placeholder resource and the flags true, true, false.
 */
package com.online.market.view;

import android.content.Context;
import android.widget.ImageView;

import com.online.market.common.constants.ImgHelper;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图图片加载
 */
public class ImgLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImgHelper.startNetWork(String.valueOf(path), 0, imageView, true, true, false);
    }
}
