/*
 * Reads the stored app-package download flags: isDownloading comes from DownloadCache, and
 * getFinish comes from UpdateCache, using the given context.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;

/**
 * 应用安装包的下载状态：是否正在下载({@link DownloadCache})和是否已下载完成({@link UpdateCache})
 */
public class AppDownloadCache {

    public static boolean isDownloading(Context context) {
        return DownloadCache.getDownloadFlag(context);
    }

    public static boolean getFinish(Context context) {
        return UpdateCache.getBoolean(context);
    }
}
