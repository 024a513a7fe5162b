/*
 * Base for the app's services. On API 18 to 25, onCreate puts each service in the foreground under
 * FOREGROUND_ID with a blank Notification, and onBind returns null, so clients cannot bind.
 */
package com.zenlavex.homemate.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * 保活服务的基类：Android 4.3到7.1（API 18到25）上以前台服务运行；
 * TempService用同一个通知id启动后立即停止，把前台通知去掉而服务仍是前台服务。
 */
public class BaseService extends Service {
    /**
     * 前台服务通知的id，TempService使用同一个id
     */
    static final int FOREGROUND_ID = 1001;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 18 && Build.VERSION.SDK_INT <= 25) {
            startForeground(FOREGROUND_ID, new Notification());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
