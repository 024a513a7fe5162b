/*
 * Turns a raw set of Wi-Fi scan results into the list the network picker shows. Hidden entries are
 * dropped, each remaining result goes to the valid or the invalid group, a repeated name keeps
 * only its strongest entry, and each group is sorted strongest first. setScanResults must be
 * called before getWifiList; each call replaces the holder's own copy of the list.
 */
package com.zenlavex.homemate.device.ap;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 手机扫描到的Wi-Fi，整理成选择列表：可用的网络在前（Section VALIDE开头，信号强的在前），
 * 设备连不上的5GHz网络在后（Section INVALIDE开头）。Hidden networks (no SSID) are left out.
 */
public class WifiResultHolder {

    /**
     * getWifiList的类型：设备只支持2.4GHz
     */
    public static final int TYPE_2G_ONLY = 1;

    private final List<ScanResult> scanResults = new ArrayList<>();

    /**
     * 是否不列出（隐藏网络）
     */
    public static boolean isIgnored(ScanResult scanResult) {
        return scanResult == null || TextUtils.isEmpty(scanResult.SSID);
    }

    static boolean is5G(ScanResult scanResult) {
        // ScanResult.frequency is in MHz, so any frequency above 4900 MHz is treated as the 5GHz
        // band.
        return scanResult.frequency > 4900;
    }

    public void setScanResults(List<ScanResult> results) {
        scanResults.clear();
        if (results != null) {
            scanResults.addAll(results);
        }
    }

    /**
     * @param type TYPE_2G_ONLY时5GHz网络列为不可用；其它类型全部可用
     * @return Section和ScanResult交替的列表，同名网络只留信号最强的一个
     */
    public ArrayList<Object> getWifiList(int type) {
        List<ScanResult> valid = new ArrayList<>();
        List<ScanResult> invalid = new ArrayList<>();
        for (ScanResult scanResult : scanResults) {
            if (isIgnored(scanResult)) {
                continue;
            }
            // Duplicates are merged within each group only, so under TYPE_2G_ONLY a name seen on
            // both bands can appear once as valid and once as invalid.
            List<ScanResult> target = type == TYPE_2G_ONLY && is5G(scanResult) ? invalid : valid;
            addStrongest(target, scanResult);
        }
        sortBySignal(valid);
        sortBySignal(invalid);
        ArrayList<Object> wifiList = new ArrayList<>();
        // The valid header is added even when no network is valid, while the invalid header
        // appears only when that group has at least one entry.
        wifiList.add(new Section(Section.VALIDE));
        wifiList.addAll(valid);
        if (!invalid.isEmpty()) {
            wifiList.add(new Section(Section.INVALIDE));
            wifiList.addAll(invalid);
        }
        return wifiList;
    }

    private static void addStrongest(List<ScanResult> list, ScanResult scanResult) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).SSID.equals(scanResult.SSID)) {
                // A later entry replaces the kept one only if its level is higher; on a tie, the
                // first one seen stays.
                if (scanResult.level > list.get(i).level) {
                    list.set(i, scanResult);
                }
                return;
            }
        }
        list.add(scanResult);
    }

    private static void sortBySignal(List<ScanResult> list) {
        Collections.sort(list, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult o1, ScanResult o2) {
                // Levels are negative dBm. For -40 and -70 this returns -70 - (-40) = -30, which
                // puts -40 first.
                return o2.level - o1.level;
            }
        });
    }
}
