/*
 * Serializable Wi-Fi settings of a device: the network SSID, its key, an encryption type enum and
 * a signal strength int, in plain get/set pairs with no checks.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.WifiEnctype;
import java.io.Serializable;

/**
 * 设备的 wifi 信息
 */
public class WifiInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ssid;
    /**
     * Not transient, so it is written with the object when the object is serialized.
     */
    private String authKey;
    private WifiEnctype encType;
    private int signalIntensity;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public WifiEnctype getEncType() {
        return encType;
    }

    public void setEncType(WifiEnctype encType) {
        this.encType = encType;
    }

    public int getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(int signalIntensity) {
        this.signalIntensity = signalIntensity;
    }
}
