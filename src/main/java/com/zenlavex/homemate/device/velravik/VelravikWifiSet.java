/*
 * Looks up the capabilities text of a Wi-Fi network by SSID in the WifiManager's latest scan
 * results. It returns null when the manager is null, the results are null or empty, or no SSID
 * matches.
 */
package com.zenlavex.homemate.device.velravik;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * DESC wifi设置提供相关wifi静态方法
 */
public class VelravikWifiSet {

    /**
     * 获取指定ssid的加密方式
     *
     * @param ssid
     * @return
     */
    public static String getCapabilities(WifiManager mWifiManager, String ssid) {
        String capabilities = null;
        if (mWifiManager != null) {
            List<ScanResult> mScanResult = mWifiManager.getScanResults();
            if (mScanResult != null && mScanResult.size() > 0) {
                for (ScanResult scanResult : mScanResult) {
                    // The first access point with that SSID wins. A null ssid simply never
                    // matches, because it is the argument to equals.
                    if (scanResult.SSID.equals(ssid)) {
                        capabilities = scanResult.capabilities;
                        break;
                    }
                }
            }
        }
        return capabilities;
    }
}
