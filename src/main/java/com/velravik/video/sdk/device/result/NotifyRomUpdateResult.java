/*
 * Marks the answer to notifyRomUpdate for one request id; it carries no other data.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * NotifyRomUpdateResult
 */
public class NotifyRomUpdateResult extends DeviceResult {
    public NotifyRomUpdateResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.notifyRomUpdate;
    }
}
