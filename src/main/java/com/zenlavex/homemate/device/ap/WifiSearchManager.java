/*
 * A process-wide singleton. Each time a listener is set, it asks the system for a new scan, reads
 * the scan results the system holds, arranges them with WifiResultHolder for a 2.4GHz-only device,
 * and posts the list to the main thread.
 */
package com.zenlavex.homemate.device.ap;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.zenlavex.homemate.application.ViHomeApplication;

import java.util.ArrayList;

/**
 * 刷新手机扫描到的Wi-Fi列表：设置监听后读出最新的扫描结果，整理后在主线程回调。
 */
public class WifiSearchManager {

    private static WifiSearchManager sInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WifiSearchListener listener;

    public static synchronized WifiSearchManager getInstance() {
        if (sInstance == null) {
            sInstance = new WifiSearchManager();
        }
        return sInstance;
    }

    /**
     * 设置监听并开始一次扫描；null取消监听
     */
    public void setListener(WifiSearchListener listener) {
        this.listener = listener;
        // Setting null clears the listener without scanning; a list that is already posted is then
        // dropped, because run checks the field again.
        if (listener != null) {
            search();
        }
    }

    private void search() {
        Context context = ViHomeApplication.getAppContext();
        WifiManager wifiManager = context != null ? (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) : null;
        WifiResultHolder holder = new WifiResultHolder();
        if (wifiManager != null) {
            try {
                // getScanResults returns the results already held and does not wait for the scan
                // just started to finish.
                wifiManager.startScan();
                holder.setScanResults(wifiManager.getScanResults());
            } catch (SecurityException e) {
                // Without the location permission the list stays empty.
                e.printStackTrace();
            }
        }
        // Runs even when no Wi-Fi service or permission is available, so the listener still gets a
        // list that holds only the valid header.
        final ArrayList<Object> wifiList = holder.getWifiList(WifiResultHolder.TYPE_2G_ONLY);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWifiListLoaded(wifiList);
                }
            }
        });
    }

    public interface WifiSearchListener {
        void onWifiListLoaded(ArrayList<Object> list);
    }
}
