/*
 * Reports whether an app download is under way, using two flags kept in AppDownloadCache.
 */
package com.zenlavex.homemate.update;

import android.content.Context;

import com.zenlavex.homemate.sharedPreferences.AppDownloadCache;

public class DownloadUtil {

    /**
     * True only when the cache marks a download as running and its finish flag is still unset.
     */
    public static boolean isDownloading(Context context, UpgradeBo upgradeBo) {
        //noinspection SimplifiableIfStatement
        if (AppDownloadCache.isDownloading(context) && !AppDownloadCache.getFinish(context)) {
            //正在下载，并且没有下载完成
            return true;
        }
        return false;
    }
}
