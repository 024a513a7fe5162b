/*
 * Reads the phone's current Wi-Fi connection from Android's WifiManager through the SDK context
 * and returns its SSID and BSSID, or null when any step yields nothing.
 */
package com.velravik.sdk.netstate.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velravik.sdk.Velravik;

/**
 * 当前网络状态的细节
 */
public class NetStateDetailUtil {

    /** 当前连接的wifi；没有连wifi时为null */
    public static CurrentWifiInfo getCurrentWifiInfo() {
        Context context = Velravik.get().getBuilder().getContext();
        if (context == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // A null BSSID or a network id of -1 means no Wi-Fi network is connected.
        if (info == null || info.getBSSID() == null || info.getNetworkId() == -1) {
            return null;
        }
        String ssid = info.getSSID();
        // Android wraps a readable SSID in double quotes, which are stripped here, e.g. "home"
        // becomes home. The length check keeps a lone quote character from failing in substring.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return new CurrentWifiInfo(ssid, info.getBSSID());
    }

    /** 一个wifi的ssid与bssid（形如 aa:bb:cc:dd:ee:ff） */
    public static class CurrentWifiInfo {
        private final String ssid;
        private final String bssid;

        CurrentWifiInfo(String ssid, String bssid) {
            this.ssid = ssid;
            this.bssid = bssid;
        }

        public String getSsid() {
            return ssid;
        }

        public String getBssid() {
            return bssid;
        }
    }
}
