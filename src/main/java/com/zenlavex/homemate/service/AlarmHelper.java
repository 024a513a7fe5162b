/*
 * Builds broadcast PendingIntents for repeating alarms aimed at one of two receivers, and cancels
 * alarms through AlarmManager. Both receiver helpers share one action string and differ only by
 * request code, so the system keeps their PendingIntents apart. The interval constants are only
 * declared here; nothing in this class schedules an alarm.
 */
package com.zenlavex.homemate.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.broadcastreceiver.HomeMateReceiver;
import com.zenlavex.homemate.broadcastreceiver.MoonReceiver;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 闹钟的帮助类
 */
public class AlarmHelper {
    /**
     * 定时心跳的时间间隔
     */
    public static final int TIME_INTERVAL_HEART_BEAT = 3 * 60 * 1000;//3MIN
    public static final String ACTION_REPEAT_ALARM = "HOMEMATE_REPEATE_ALARM";
    /**
     * 主用户定时判断是否已登录的时间间隔
     */
    public static final int TIME_INTERVAL_ALARM = 5 * 60 * 1000;//5MIN
    /**
     * Request codes make the two receivers' PendingIntents distinct even though they carry the
     * same action.
     */
    public static final int REQUEST_CODE_HOMEMATE = 1;
    public static final int REQUEST_CODE_MOON = 2;

    public static void cancelAlarm(Context context) {
    }

    /**
     * 取消定时器
     *
     * @param context
     * @param pendingIntent
     */
    public static void cancelAlarm(Context context, PendingIntent pendingIntent) {
        // Any failure, such as a null AlarmManager, is logged and swallowed so callers never see
        // an exception.
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 得到重复定时Intent
     *
     * @param context
     * @param className
     * @return
     */
    public static PendingIntent getPendingIntent(Context context, String action, Class className, int code) {
        Intent pendingServiceIntent = new Intent(context, className);
        // An empty or null action leaves the intent matched by its component alone.
        if (!TextUtils.isEmpty(action)) {
            pendingServiceIntent.setAction(action);
        }
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before making a new one,
        // so earlier holders of it lose their handle.
        return PendingIntent.getBroadcast(context, code, pendingServiceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * 得到重复定时Intent
     *
     * @param context
     * @return
     */
    public static PendingIntent getMoonPendingIntent(Context context) {
        return getPendingIntent(context, ACTION_REPEAT_ALARM, MoonReceiver.class, REQUEST_CODE_MOON);
    }

    /**
     * 得到重复定时Intent
     *
     * @param context
     * @return
     */
    public static PendingIntent getHomeMatePendingIntent(Context context) {
        return getPendingIntent(context, ACTION_REPEAT_ALARM, HomeMateReceiver.class, REQUEST_CODE_HOMEMATE);
    }
}
