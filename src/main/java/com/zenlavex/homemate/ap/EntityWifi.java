/*
 * One Wi-Fi network a device found while scanning, with its SSID and a 0-100 signal strength, read
 * through getters.
 */
package com.zenlavex.homemate.ap;

import java.io.Serializable;

/**
 * 设备扫描到的一个wifi（扫描wifi命令的回复）
 */
public class EntityWifi implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ssid;
    /**
     * 信号强度（0到100）
     */
    private int rssi;

    public String getSsid() {
        return ssid;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return "EntityWifi{ssid='" + ssid + "', rssi=" + rssi + '}';
    }
}
