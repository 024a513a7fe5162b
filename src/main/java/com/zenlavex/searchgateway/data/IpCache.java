package com.zenlavex.searchgateway.data;

import android.content.Context;

/**
 * Keeps the local IP address of each gateway, saved when a search finds it.
 */
public class IpCache {

    public static String getGatewayIp(Context context, String uid) {
        return GatewayPrefs.getString(context, uid == null ? null : "ip_" + uid);
    }

    public static void saveGatewayIp(Context context, String uid, String ip) {
        GatewayPrefs.putString(context, uid == null ? null : "ip_" + uid, ip);
    }
}
