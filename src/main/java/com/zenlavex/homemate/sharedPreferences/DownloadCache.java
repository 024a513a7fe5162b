/*
 * Keeps a single global downloading flag in the shared "ViHome_SPF" preferences file, with no
 * per-user key. The getter first writes false if the flag has never been stored, so once any read
 * runs with a non-null context, the key exists.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadCache {

    private static final String IS_DOWNLOADING = "is_downloading";
    private static final String CURRENT_TIME = "current_time";


    public static void saveDownloadFlag(Context context, boolean isDownloading) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(IS_DOWNLOADING, isDownloading);
            editor.commit();
        }
    }

    public static boolean getDownloadFlag(Context context) {
        boolean isDownload = false;
        if (context != null) {
            boolean isSetFlag = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE).contains(IS_DOWNLOADING);
            // After this write, contains() is true from then on, and the read below yields false.
            if (!isSetFlag) {
                saveDownloadFlag(context, isDownload);
            }
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            // The result stays false when the context is null.
            isDownload = sp.getBoolean(IS_DOWNLOADING, isDownload);
        }
        return isDownload;
    }
}
