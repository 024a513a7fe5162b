/*
 * Tags the answer to stopLiveVideo with its request id; it carries no other data.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * StopLiveVideoResult
 */
public class StopLiveVideoResult extends DeviceResult {
    public StopLiveVideoResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.stopLiveVideo;
    }
}
