package com.online.market.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * Android 7.0 起不能把 file:// 交给其他应用，改用 FileProvider 的 content:// 地址
     */
    public static Uri checkAndroidNUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException if the file lies outside the paths
            // configured for this authority.
            return FileProvider.getUriForFile(context, "com.online.market.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
