/*
 * Answer to smartHomeSetSensorName for one request id; only the id and the command are set.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SmartHomeSetSensorNameResult
 */
public class SmartHomeSetSensorNameResult extends DeviceResult {
    public SmartHomeSetSensorNameResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.smartHomeSetSensorName;
    }
}
