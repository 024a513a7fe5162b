/*
 * Answer to setRecordPlan for one request id; only the id and the command are set.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetRecordPlanResult
 */
public class SetRecordPlanResult extends DeviceResult {
    public SetRecordPlanResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setRecordPlan;
    }
}
