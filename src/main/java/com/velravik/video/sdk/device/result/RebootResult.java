/*
 * Answer to the reboot command for one request id, with no payload.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * RebootResult
 */
public class RebootResult extends DeviceResult {
    public RebootResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.reboot;
    }
}
