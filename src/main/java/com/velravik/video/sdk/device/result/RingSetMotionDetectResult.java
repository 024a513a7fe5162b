/*
 * Answer to ringSetMotionDetect for one request id; only the id and the command are set.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * RingSetMotionDetectResult
 */
public class RingSetMotionDetectResult extends DeviceResult {
    public RingSetMotionDetectResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.ringSetMotionDetect;
    }
}
