/*
 * Tags the answer to setAlarmInfo with its request id; it carries no other data.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetAlarmInfoResult
 */
public class SetAlarmInfoResult extends DeviceResult {
    public SetAlarmInfoResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setAlarmInfo;
    }
}
