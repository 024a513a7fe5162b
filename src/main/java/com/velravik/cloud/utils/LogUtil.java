/*
 * Thin wrappers over android.util.Log: the one-argument forms use the module's fixed tag, the
 * two-argument forms the caller's tag.
 */
package com.velravik.cloud.utils;

import android.util.Log;

/**
 * 云服务模块的日志; all levels go to the Android log under the given tag.
 */
public class LogUtil {

    private static final String TAG = "VelravikCloud";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
