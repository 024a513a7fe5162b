/*
 * Starts the given service class again through ServiceHelper, using the application context rather
 * than the caller's context.
 */
package com.zenlavex.homemate.service;

import android.app.Service;
import android.content.Context;

/**
 * 服务被系统回收（onDestroy）后重新启动它
 */
public class ServiceRestarter {

    public static void restart(Context context, Class<? extends Service> serviceClass) {
        ServiceHelper.startService(context.getApplicationContext(), serviceClass);
    }
}
