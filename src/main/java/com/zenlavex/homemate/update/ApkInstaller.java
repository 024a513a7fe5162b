/*
 * Tells whether the app may ask to install packages and passes a given apk file to
 * AppTool.installApk. One instance is created lazily under the class lock.
 */
package com.zenlavex.homemate.update;

import android.content.Context;
import android.os.Build;

import com.zenlavex.homemate.util.AppTool;

import java.io.File;

/**
 * 安装下载好的apk。Android 8.0起需要“安装未知应用”的权限。
 */
public class ApkInstaller {
    private static ApkInstaller sInstance;

    private ApkInstaller() {
    }

    public static synchronized ApkInstaller getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApkInstaller();
        }
        return sInstance;
    }

    /**
     * 是否可以请求安装apk
     */
    public boolean canRequestInstall(Context context) {
        // From API 26 the PackageManager reports the user's per-app "install unknown apps" grant.
        // Earlier versions have no such grant, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    public void install(Context context, File apkFile) {
        // A null file is ignored.
        if (apkFile != null) {
            AppTool.installApk(context, apkFile);
        }
    }
}
