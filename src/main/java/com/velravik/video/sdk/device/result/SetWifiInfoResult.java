/*
 * Answer to setWifiInfo for one request id, with no payload.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetWifiInfoResult
 */
public class SetWifiInfoResult extends DeviceResult {
    public SetWifiInfoResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setWifiInfo;
    }
}
