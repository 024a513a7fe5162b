/*
 * Reports whether the device has a connected network and, if so, whether it is Wi-Fi, mobile or
 * another kind, as one of four int codes with matching log names. Every query goes through
 * getActiveNetworkInfo, which treats a null context or a missing connectivity service as no
 * network.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_OTHER = 3;

    /**
     * Returns null when the context or ConnectivityManager is missing, or when no network is
     * active.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        // Gives the same result as isNetworkAvailable.
        return isNetworkAvailable(context);
    }

    /**
     * @return {@link #NET_NONE}、{@link #NET_WIFI}、{@link #NET_MOBILE}或{@link #NET_OTHER}
     */
    public static int getNetStatus(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NET_MOBILE;
        }
        // Any other connected type, e.g. Ethernet or Bluetooth, ends up here.
        return NET_OTHER;
    }

    public static String getNetStatusName(int status) {
        switch (status) {
            case NET_WIFI:
                return "wifi";
            case NET_MOBILE:
                return "mobile";
            case NET_OTHER:
                return "other";
            // Unknown codes, as well as NET_NONE, map to "none".
            default:
                return "none";
        }
    }
}
