/*
 * Carries the motion-detect time plan answer under ringGetMotionDetectTimePlan. With only a
 * request id the plan stays null; the two-argument constructor chains to the one-argument form
 * first and then stores the plan.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.MotionDetectPlan;

/**
 * RingGetMotionDetectTimePlanResult
 */
public class RingGetMotionDetectTimePlanResult extends DeviceResult {
    private MotionDetectPlan motionDetectPlan;

    public RingGetMotionDetectTimePlanResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.ringGetMotionDetectTimePlan;
    }

    public RingGetMotionDetectTimePlanResult(int requestId, MotionDetectPlan motionDetectPlan) {
        this(requestId);
        this.motionDetectPlan = motionDetectPlan;
    }

    public MotionDetectPlan getMotionDetectPlan() {
        return motionDetectPlan;
    }
}
