/*
 * Carries the device's Wi-Fi info answer for one request id, tagged with the getWifiInfo command.
 * The one-argument constructor leaves the info null; the two-argument one chains to it, then fills
 * the info.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.WifiInfo;

/**
 * GetWifiInfoResult
 */
public class GetWifiInfoResult extends DeviceResult {
    private WifiInfo wifiInfo;

    public GetWifiInfoResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getWifiInfo;
    }

    public GetWifiInfoResult(int requestId, WifiInfo wifiInfo) {
        this(requestId);
        this.wifiInfo = wifiInfo;
    }

    public WifiInfo getWifiInfo() {
        return wifiInfo;
    }
}
