/*
 * Records a time in milliseconds for each server host in a dedicated preferences file, under keys
 * made of "SOCKET_TIME_HOST_" plus the host. saveSocketCurrentTime stamps the current time and
 * getSocketTime reads it back. Both paths skip the work when the application context is missing or
 * the host is empty, and both synchronize on LOCK.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * socket连接缓存工具类
 */
public class SocketCache {

    /**
     * SharedPreferences名称
     */
    private static final String SharedPreferencesName = "HomeMate_Socket_Cache";
    private static final String LOCK = "lock";

    public static void saveSocketCurrentTime(String host) {
        saveSocketTime(host, System.currentTimeMillis());
    }

    public static void saveSocketTime(String host, long time) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null && !StringUtil.isEmpty(host)) {
            try {
                synchronized (LOCK) {
                    SharedPreferences sp = context.getSharedPreferences(
                            SharedPreferencesName
                            , Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong(getSocketTimeKey(host), time);
                    // commit blocks until the value is written to disk. Any exception is printed,
                    // logged and swallowed, so callers never see a failure.
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }

        }
    }

    /**
     * 获取socket连接时间
     *
     * @param host 服务器 ip地址
     * @return socket连接时间
     */
    public static long getSocketTime(String host) {
        Context context = ViHomeApplication.getAppContext();
        // -1 means no record: it is returned for a missing context, an empty host, or a host that
        // was never saved.
        long socketTime = -1;
        if (context != null && !StringUtil.isEmpty(host)) {
            synchronized (LOCK) {
                SharedPreferences sp = context.getSharedPreferences(
                        SharedPreferencesName, Context.MODE_PRIVATE);
                socketTime = sp.getLong(getSocketTimeKey(host), -1);
            }
        }
        return socketTime;
    }

    private static String getSocketTimeKey(String host) {
        return "SOCKET_TIME_HOST_" + host;
    }
}
