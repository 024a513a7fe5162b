/*
 * Reads the current Wi-Fi SSID for the gateway search as plain text, or returns "" when it cannot.
 */
package com.zenlavex.searchgateway.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network facts of the gateway search.
 */
public class HNetUtil {

    /**
     * The SSID of the Wi-Fi the phone is on, without quotes; "" when unknown.
     */
    public static String getWifiSSID(Context context) {
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            String ssid = info != null ? info.getSSID() : null;
            // The platform reports a placeholder when the SSID is unavailable; both that and null
            // become "".
            if (ssid == null || "<unknown ssid>".equals(ssid)) {
                return "";
            }
            // Strips the surrounding quotes, so "\"Home\"" becomes Home. The length check leaves a
            // lone quote character unchanged.
            if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        } catch (SecurityException e) {
            return "";
        }
    }
}
