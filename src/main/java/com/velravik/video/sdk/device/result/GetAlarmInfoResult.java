/*
 * Result for the getAlarmInfo command: it holds the request id and, when given, the AlarmInfo
 * returned for it.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.AlarmInfo;

/**
 * 获取设备报警信息结果
 */
public class GetAlarmInfoResult extends DeviceResult {
    
    private AlarmInfo alarmInfo;

    public GetAlarmInfoResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getAlarmInfo;
    }
    
    /**
     * Sets the id and command through the one-argument constructor, then attaches the alarm data.
     */
    public GetAlarmInfoResult( int requestId, AlarmInfo alarmInfo) {
        this( requestId);
        this.alarmInfo = alarmInfo;
    }
    
    /**
     * Returns null when the result was created with only a request id.
     */
    public AlarmInfo getAlarmInfo() {
        return alarmInfo;
    }
}
