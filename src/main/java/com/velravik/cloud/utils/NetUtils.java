/*
 * Asks ConnectivityManager for the active network and reports whether it is connected; a null
 * context, a missing service or no active network all count as not connected.
 */
package com.velravik.cloud.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

    /** Whether the phone has a connected network. */
    public static boolean isConnecting(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
