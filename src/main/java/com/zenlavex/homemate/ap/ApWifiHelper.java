/*
 * Wraps WifiManager for setting up a device hotspot: reading the current network, scanning for a
 * hotspot by name prefix, joining it as an open network and leaving it again. Every method handles
 * a missing WifiManager by returning false, null, an empty value or SSID_EMPTY instead of failing.
 * getSSID and trimQuotes feed isAPConnected, and getDhcpIp gives the device address once the
 * hotspot is joined.
 */
package com.zenlavex.homemate.ap;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机wifi操作：当前连接的wifi、设备热点的扫描和连接
 */
public class ApWifiHelper {
    protected final Context mContext;
    protected final WifiManager mWifiManager;

    public ApWifiHelper(Context context) {
        // Keeps the application context so the helper holds no Activity.
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    /**
     * @return true when the request to switch Wi-Fi was accepted
     */
    public boolean setWifiEnabled(boolean enabled) {
        return mWifiManager != null && mWifiManager.setWifiEnabled(enabled);
    }

    public WifiInfo getWifiInfo() {
        return mWifiManager == null ? null : mWifiManager.getConnectionInfo();
    }

    /**
     * 当前连接的wifi名称（去掉引号），没有连接时为空字符串
     */
    public String getSSID() {
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return "";
        }
        return trimQuotes(wifiInfo.getSSID());
    }

    static String trimQuotes(String ssid) {
        // Android reports UTF-8 SSIDs in double quotes, so "\"Home\"" becomes Home; a lone quote
        // or an unquoted name is returned as is.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 当前连接的wifi的网关地址（连接设备热点时即设备的ip）
     */
    public String getDhcpIp() {
        DhcpInfo dhcpInfo = mWifiManager == null ? null : mWifiManager.getDhcpInfo();
        int ip = dhcpInfo == null ? 0 : dhcpInfo.serverAddress;
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * 是否已经连接上名称以ssidPrefix开头的设备热点
     */
    public boolean isAPConnected(String ssidPrefix) {
        String ssid = getSSID();
        // An empty prefix never matches; without this check every SSID would count as connected.
        return !TextUtils.isEmpty(ssidPrefix) && !TextUtils.isEmpty(ssid) && ssid.startsWith(ssidPrefix);
    }

    public List<ScanResult> getScanResults() {
        List<ScanResult> scanResults = mWifiManager == null ? null : mWifiManager.getScanResults();
        return scanResults != null ? scanResults : new ArrayList<ScanResult>();
    }

    /**
     * 扫描名称以name开头的wifi
     *
     * @return wifi名称；没有扫描结果时为null（稍后重试）；扫描到了但没有匹配的为ApScanAndConnect.SSID_EMPTY
     */
    public String scanWifiNameStartWith(String name) {
        if (mWifiManager == null) {
            return ApScanAndConnect.SSID_EMPTY;
        }
        // startScan is asynchronous, so the results read next may come from an earlier scan.
        mWifiManager.startScan();
        List<ScanResult> scanResults = getScanResults();
        if (scanResults.isEmpty()) {
            return null;
        }
        // When several hotspots share the prefix, the first one in scan order is returned.
        for (ScanResult scanResult : scanResults) {
            if (scanResult.SSID != null && scanResult.SSID.startsWith(name)) {
                return scanResult.SSID;
            }
        }
        return ApScanAndConnect.SSID_EMPTY;
    }

    /**
     * 连接没有密码的设备热点
     */
    public boolean connectAp(String ssid) {
        if (mWifiManager == null || TextUtils.isEmpty(ssid)) {
            return false;
        }
        WifiConfiguration configuration = new WifiConfiguration();
        // WifiConfiguration expects the SSID wrapped in double quotes.
        configuration.SSID = "\"" + ssid + "\"";
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int networkId = mWifiManager.addNetwork(configuration);
        MyLogger.commLog().d("connectAp()-ssid:" + ssid + ",networkId:" + networkId);
        // addNetwork returns -1 on failure; enableNetwork with true also disables the other saved
        // networks so the phone stays on the hotspot.
        return networkId != -1 && mWifiManager.enableNetwork(networkId, true);
    }

    /**
     * 断开当前连接的设备热点
     *
     * @param configType 连接类型，见ApConstants.CONFIG_TYPE
     */
    public void disconnect(int configType) {
        WifiInfo wifiInfo = getWifiInfo();
        MyLogger.commLog().d("disconnect()-configType:" + configType + ",wifi:" + getSSID());
        // configType is only logged; a network id of -1 means no current network, so nothing is
        // done.
        if (mWifiManager != null && wifiInfo != null && wifiInfo.getNetworkId() != -1) {
            mWifiManager.disableNetwork(wifiInfo.getNetworkId());
            mWifiManager.disconnect();
        }
    }
}
