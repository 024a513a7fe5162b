/*
 * Reacts to the stages of the apk download. Start and progress update a notification. Error,
 * cancel and finish all clear the downloading flag in DownloadCache and cancel the notification.
 * Finish also sets the UpdateCache flag to true, which startDownload resets and isInstalled
 * clears. It then passes the file to ZenlavexUpdateAgent.startInstall.
 */
package com.zenlavex.homemate.update;

import android.content.Context;

import com.yanzhenjie.nohttp.Headers;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.sharedPreferences.DownloadCache;
import com.zenlavex.homemate.sharedPreferences.UpdateCache;
import com.zenlavex.homemate.util.MyLogger;

import java.io.File;

/**
 * App下载进度：通知栏显示进度，下载完成后记录完成状态并安装
 */
public class ZenlavexSonDownloadListener implements ZenlavexDownloadListener {
    private final Context mContext;

    public ZenlavexSonDownloadListener(Context context) {
        // Keeps the application context, so a passed Activity is not held for the length of the
        // download.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onDownloading() {
        UpdateNotificationUtils.showNotification(mContext, mContext.getString(R.string.zenlavex_update_downloading));
    }

    @Override
    public void onDownloadError(int what, Exception exception) {
        MyLogger.kLog().e(exception);
        DownloadCache.saveDownloadFlag(mContext, false);
        UpdateNotificationUtils.cancelNotification(mContext);
    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        MyLogger.kLog().i("isResume:" + isResume + ",rangeSize:" + rangeSize + ",allCount:" + allCount);
        onDownloading();
    }

    @Override
    public void onProgress(int what, int progress, long fileCount, long speed) {
        // Shows the percentage only, with empty text.
        UpdateNotificationUtils.showNotification(mContext, progress, "");
    }

    @Override
    public void onFinish(int what, String filePath) {
        MyLogger.kLog().i("Download finish:" + filePath);
        DownloadCache.saveDownloadFlag(mContext, false);
        // Marks a complete apk before the install screen opens; isInstalled clears this once that
        // version is installed.
        UpdateCache.setBoolean(mContext, true);
        UpdateNotificationUtils.cancelNotification(mContext);
        // startInstall adds FLAG_ACTIVITY_NEW_TASK, which the application context needs to start
        // an Activity.
        ZenlavexUpdateAgent.getInstance(mContext).startInstall(mContext, new File(filePath));
    }

    @Override
    public void onCancel(int what) {
        DownloadCache.saveDownloadFlag(mContext, false);
        UpdateNotificationUtils.cancelNotification(mContext);
    }
}
