/*
 * Tags the answer to smartHomeSetEvent with its request id; it carries no other data.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SmartHomeSetEventResult
 */
public class SmartHomeSetEventResult extends DeviceResult {
    public SmartHomeSetEventResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.smartHomeSetEvent;
    }
}
