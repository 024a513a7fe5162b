/*
 * Holds SDK-wide static settings: the context, interface kind and manufacture code stored by
 * initialize, plus a main-thread Handler made on first use. Before initialize runs, getContext
 * returns null, the kind is VIDEO and the code is empty.
 */
package com.velravik.video.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.sdk.platform.entity.Session;

/**
 * SDK入口：保存应用上下文、接口类别与厂商码
 */
public class Velravik {
	private static Context context;
	private static ApiType apiType = ApiType.VIDEO;
	private static String manufactureCode = "";
	private static Handler mainHandler;

	public static synchronized void initialize(Context ctx, ApiType type, String code) {
		// Prefers the application context so the static field does not keep a short-lived context
		// alive, and falls back to ctx when that is null.
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		apiType = type;
		manufactureCode = code;
	}

	public static Context getContext() {
		return context;
	}

	public static ApiType getApiType() {
		return apiType;
	}

	public static String getManufactureCode() {
		return manufactureCode;
	}

	/** 当前的平台会话；未登录时为null */
	public static Session getSession() {
		return Session.getSession();
	}

	public static synchronized Handler getMainHandler() {
		// Built lazily under the class lock, so concurrent first callers still share one Handler.
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
