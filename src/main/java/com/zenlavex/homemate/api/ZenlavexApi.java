/*
 * Base for the static API classes: it holds the application context and the current user name,
 * both read once when the class loads.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * ViHomeApi基类
 *
 */
public class ZenlavexApi {
    protected static final Context context = ViHomeApplication.getAppContext();


    protected static String getUserName() {
        return UserCache.getCurrentUserName(context);
    }

    /**
     * Static fields initialize in textual order, so context is already set when getUserName runs
     * here. The value is then fixed for the process, while getUserName reads the cache again on
     * each call.
     */
    protected static final String userName = getUserName();

    /**
     * 设置调试模式<p>
     * 目前只能临时设置,每次重启app后，需要再次设置。
     *
     * @param debug true:调试模式<p>false:发布模式
     */
    public static void setDebugMode(boolean debug) {
        Conf.MODE_RELEASE = !debug;
    }
}
