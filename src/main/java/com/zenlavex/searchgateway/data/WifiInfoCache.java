package com.zenlavex.searchgateway.data;

import android.content.Context;

/**
 * Keeps the SSID of the Wi-Fi on which each gateway was found.
 */
public class WifiInfoCache {

    public static String getGatewayWifiSSID(Context context, String uid) {
        return GatewayPrefs.getString(context, uid == null ? null : "ssid_" + uid);
    }

    public static void saveGatewayWifiSSID(Context context, String uid, String ssid) {
        GatewayPrefs.putString(context, uid == null ? null : "ssid_" + uid, ssid);
    }
}
