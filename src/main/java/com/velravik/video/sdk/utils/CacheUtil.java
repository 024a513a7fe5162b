/*
 * Stores the session's username and password in one private shared preferences file and reads each
 * back by key.
 */
package com.velravik.video.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.platform.entity.Session;

/**
 * 云存储所用账户的本地缓存
 */
public class CacheUtil {
	private static final String PREFS = "Velravik_Cloud_Account";

	private static SharedPreferences prefs() {
		Context context = Velravik.getContext();
		// Null before Velravik has a context; every method then does nothing or returns null.
		return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** 保存会话的账户，之后云存储以它登录 */
	public static void saveCloudAccInfo(Session session) {
		SharedPreferences p = prefs();
		if (p == null || session == null) {
			return;
		}
		// Both keys go into one edit, and commit writes them synchronously on the calling thread.
		p.edit().putString("name", session.getUsername()).putString("password", session.getPassword()).commit();
	}

	public static String getCacheCloudAccName() {
		SharedPreferences p = prefs();
		return p == null ? null : p.getString("name", null);
	}

	public static String getCacheCloudAccPsw() {
		SharedPreferences p = prefs();
		return p == null ? null : p.getString("password", null);
	}
}
