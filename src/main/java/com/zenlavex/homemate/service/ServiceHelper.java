/*
 * Starts services and logs, rather than throws, on null arguments or on any exception from
 * startService, so callers need no try block of their own.
 */
package com.zenlavex.homemate.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.util.MyLogger;

/**
 * 启动服务。应用在后台时系统可能拒绝启动服务，此时只记录日志。
 */
public class ServiceHelper {

    public static void startService(Context context, Intent intent) {
        if (context == null || intent == null) {
            MyLogger.kLog().w("context:" + context + ",intent:" + intent);
            return;
        }
        try {
            // On newer Android versions startService can throw IllegalStateException while the app
            // is in the background; the catch turns this into a log entry.
            context.startService(intent);
        } catch (Exception e) {
            MyLogger.kLog().e(e);
        }
    }

    public static void startService(Context context, Class<? extends Service> serviceClass) {
        if (context == null) {
            MyLogger.kLog().w("context is null,could not start " + serviceClass);
            return;
        }
        startService(context, new Intent(context, serviceClass));
    }
}
