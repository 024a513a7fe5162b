/*
 * A BaseService that, once started, leaves the foreground, removes its notification and stops
 * itself; START_NOT_STICKY keeps the system from recreating it.
 */
package com.zenlavex.homemate.service;

import android.content.Intent;

/**
 * 与BaseService使用同一个前台通知id启动后立即停止，去掉保活服务的前台通知
 */
public class TempService extends BaseService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }
}
