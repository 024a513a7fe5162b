/*
 * Carries the Wi-Fi list answer for one request id under the getWifiList command. The one-argument
 * constructor leaves the list null; the two-argument one chains to it and stores the caller's list
 * reference.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.WifiInfo;

/**
 * GetWifiListResult
 */
public class GetWifiListResult extends DeviceResult {
    private java.util.List<WifiInfo> wifiList;

    public GetWifiListResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getWifiList;
    }

    public GetWifiListResult(int requestId, java.util.List<WifiInfo> wifiList) {
        this(requestId);
        this.wifiList = wifiList;
    }

    public java.util.List<WifiInfo> getWifiList() {
        return wifiList;
    }
}
