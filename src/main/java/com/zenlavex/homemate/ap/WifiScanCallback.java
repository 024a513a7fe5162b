/*
 * Finds and joins a device hotspot by polling on the main looper. scanAndConnect resets the state
 * and starts a scan. mScanRunnable then runs every three seconds: it picks the first scan result
 * whose SSID ends with a given suffix, asks ApWifiHelper to connect, and waits until the phone
 * reports that SSID. A timeout, a connection, or a scan with no match each stop the polling and
 * call an abstract method.
 */
package com.zenlavex.homemate.ap;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.zenlavex.homemate.util.MyLogger;

/**
 * 扫描并连接名称以给定后缀结尾（或相同）的设备热点：每3秒扫描一次，连接后等待手机接入该热点，
 * 30秒内没有完成则超时。回调都在主线程。
 */
public abstract class WifiScanCallback {
    private static final long TIMEOUT = 30 * 1000;
    private static final long SCAN_INTERVAL = 3 * 1000;

    private final ApWifiHelper mApWifiHelper;
    private final WifiManager mWifiManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by scanAndConnect. mConnectingSsid stays null until a match is found, and mStartTime
     * anchors the 30-second deadline.
     */
    private String[] mSsidNames;
    private String mConnectingSsid;
    private long mStartTime;

    public WifiScanCallback(Context context) {
        mApWifiHelper = new ApWifiHelper(context);
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private final Runnable mScanRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked first, so with ticks every 3 s the tick at or after 30 s ends the search,
            // even while a connection is pending.
            if (System.currentTimeMillis() - mStartTime >= TIMEOUT) {
                mHandler.removeCallbacksAndMessages(null);
                onTimeout();
                return;
            }
            String currentSsid = mApWifiHelper.getSSID();
            // Once the phone reports the chosen SSID, the search ends and hands over the DHCP
            // address.
            if (mConnectingSsid != null && mConnectingSsid.equals(currentSsid)) {
                mHandler.removeCallbacksAndMessages(null);
                onConnected(currentSsid, mApWifiHelper.getDhcpIp());
                return;
            }
            if (mConnectingSsid == null) {
                boolean hasResult = false;
                for (ScanResult scanResult : mApWifiHelper.getScanResults()) {
                    hasResult = true;
                    if (matches(scanResult.SSID)) {
                        mConnectingSsid = scanResult.SSID;
                        onStartConnect(mConnectingSsid);
                        mApWifiHelper.connectAp(mConnectingSsid);
                        break;
                    }
                }
                // Only a non-empty result list with no match is final; an empty list just waits
                // for the next tick.
                if (hasResult && mConnectingSsid == null) {
                    mHandler.removeCallbacksAndMessages(null);
                    onScanEmpty();
                    return;
                }
            }
            // Also reached while a connection is pending, so the runnable keeps checking whether
            // it has finished.
            mHandler.postDelayed(this, SCAN_INTERVAL);
        }
    };

    private boolean matches(String ssid) {
        if (ssid == null || mSsidNames == null) {
            return false;
        }
        for (String name : mSsidNames) {
            // Empty suffixes are skipped because every string ends with ""; the suffix "A1"
            // matches both "Dev_A1" and "A1".
            if (name != null && name.length() > 0 && ssid.endsWith(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param configType 连接类型，见ApConstants.CONFIG_TYPE
     * @param ssidNames  设备热点名称的后缀
     */
    public void scanAndConnect(int configType, String[] ssidNames) {
        MyLogger.commLog().d("scanAndConnect()-configType:" + configType);
        // Clears any earlier run posted to this handler, so two polling loops never overlap.
        mHandler.removeCallbacksAndMessages(null);
        mSsidNames = ssidNames;
        mConnectingSsid = null;
        mStartTime = System.currentTimeMillis();
        onStartScan();
        mWifiManager.startScan();
        mHandler.postDelayed(mScanRunnable, SCAN_INTERVAL);
    }

    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public abstract void onStartScan();

    public abstract void onScanEmpty();

    public abstract void onStartConnect(String ssid);

    public abstract void onConnected(String ssid, String ip);

    public abstract void onTimeout();
}
