package com.zenlavex.homemate.util;

import android.content.Context;

/**
 * 网络是否可用；规则见{@link NetworkUtil}
 */
public class NetworkUtil2 {

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /**
     * 能连外网：有可用网络即可
     */
    public static boolean isWanConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
