/*
 * Wraps android.util.Log: the one-argument methods use the default tag, d and i log only while the
 * public DEBUG flag is true, and w and e always log.
 */
package com.velravik.video.sdk.utils;

import android.util.Log;

/**
 * SDK日志，默认标签为"Velravik"
 */
public class DanaLog {
	private static final String TAG = "Velravik";
	public static boolean DEBUG = true;

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			// String.valueOf turns a null message into the text "null".
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
