/*
 * Tags one request id's answer with the ringSetMotionDetectTimePlan command; it has no payload.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * RingSetMotionDetectTimePlanResult
 */
public class RingSetMotionDetectTimePlanResult extends DeviceResult {
    public RingSetMotionDetectTimePlanResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.ringSetMotionDetectTimePlan;
    }
}
