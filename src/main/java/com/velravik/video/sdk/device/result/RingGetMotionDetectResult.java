/*
 * Carries the motion-detect settings returned for ringGetMotionDetect. The one-argument
 * constructor sets only the request id and command, so the info is null. The two-argument
 * constructor chains to it and then stores the info.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.MotionDetectInfo;

/**
 * RingGetMotionDetectResult
 */
public class RingGetMotionDetectResult extends DeviceResult {
    private MotionDetectInfo motionDetectInfo;

    public RingGetMotionDetectResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.ringGetMotionDetect;
    }

    public RingGetMotionDetectResult(int requestId, MotionDetectInfo motionDetectInfo) {
        this(requestId);
        this.motionDetectInfo = motionDetectInfo;
    }

    public MotionDetectInfo getMotionDetectInfo() {
        return motionDetectInfo;
    }
}
