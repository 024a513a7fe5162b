/*
 * Holds process-wide state. onCreate publishes the instance and the application context through
 * static fields and reapplies the saved language. A Volley queue is created on first use to run
 * HTTP requests. The static getters return null before onCreate has run.
 */
package com.zenlavex.homemate.application;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenlavex.homemate.bo.AppSetting;

/**
 * 应用入口：保存应用上下文、App配置信息以及http请求队列。
 * The application context is held from onCreate on; the manifest names the subclass
 * {@link com.zenlavex.homemate.common.ViHomeProApp}.
 */
public class ViHomeApplication extends Application {
    private static final String TAG = "ViHomeApplication";

    /**
     * 应用上下文，onCreate后可用
     */
    public static Context context;

    /**
     * App配置信息，ViCenterService从数据库读取后设置
     */
    public static AppSetting sAppSetting;

    private static ViHomeApplication sInstance;

    private RequestQueue mRequestQueue;

    /**
     * 应用是否处于激活状态（启动页进入登录或首页后置为true）
     */
    private volatile boolean isActive;

    public static ViHomeApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        context = getApplicationContext();
        // the language chosen in the language setting outlives a restart
        com.zenlavex.homemate.support.LanguagePrefs.applySavedLanguage(context);
    }

    /**
     * Volatile, so a value written from one thread is visible to readers on other threads.
     */
    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * 获取http请求队列，第一次使用时创建
     */
    private synchronized RequestQueue getRequestQueue() {
        // Synchronized so that concurrent first callers share a single queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // A caller's own tag is kept; untagged requests get TAG so they can be cancelled together
        // by tag.
        if (req.getTag() == null) {
            req.setTag(TAG);
        }
        getRequestQueue().add(req);
    }
}
