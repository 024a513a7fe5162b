/*
 * Answer to stopTalkBack for one request id; only the id and the command are set.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * StopTalkBackResult
 */
public class StopTalkBackResult extends DeviceResult {
    public StopTalkBackResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.stopTalkBack;
    }
}
