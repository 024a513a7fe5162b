/*
 * Installs an APK file passed in the launching intent under "appApkFile", and walks through the
 * install-permission steps when the app may not yet request installs. If ApkInstaller says
 * installs can be requested, the file is installed at once and the activity finishes; otherwise it
 * asks for REQUEST_INSTALL_PACKAGES. A denial opens the system screen for unknown app sources, and
 * on return the permission is checked again, installing or just finishing. The apkFile field
 * carries the file across these callbacks, and onNewIntent runs the same flow.
 */
package com.zenlavex.homemate.update;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;

import java.io.File;

/**
 * 安装apk的Activity。
 */
public class AppInstallActivity extends BaseActivity {
    /**
     * Request codes tell the permission callback and the settings-screen result apart.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;
    private static final int REQUEST_CODE_SETTINGS = 2;
    /**
     * Held so the later callbacks install the same file; each new intent overwrites it.
     */
    private File apkFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            apkFile = (File) intent.getSerializableExtra("appApkFile");
            if (apkFile != null) {
                if (ApkInstaller.getInstance(mAppContext).canRequestInstall(mAppContext)) {
                    ApkInstaller.getInstance(mAppContext).install(mAppContext, apkFile);
                    finish();
                } else {
                    AppLogger.getLogger().warn("当前没有权限请求安装apk，申请权限");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_CODE_PERMISSION);
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // An empty grantResults array, as when the request is cancelled, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppLogger.getLogger().info((Object) "允许请求安装apk，开始安装apk");
                ApkInstaller.getInstance(mAppContext).install(mAppContext, apkFile);
                finish();
            } else {
                AppLogger.getLogger().warn("不允许请求安装apk");
                Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                // The outcome comes back to onActivityResult under REQUEST_CODE_SETTINGS.
                startActivityForResult(settingsIntent, REQUEST_CODE_SETTINGS);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTINGS) {
            AppLogger.getLogger().debug((Object) ("resultCode:" + resultCode));
            // resultCode is only logged; the decision rests on checking canRequestInstall again,
            // and the activity finishes whether or not it installs.
            if (ApkInstaller.getInstance(mAppContext).canRequestInstall(mAppContext)) {
                AppLogger.getLogger().info((Object) "允许请求安装apk，开始安装apk");
                ApkInstaller.getInstance(mAppContext).install(mAppContext, apkFile);
                finish();
            } else {
                finish();
            }
        }

    }
}
