/*
 * Result for getTimeInfo, carrying the request id and, optionally, the TimeInfo returned by the
 * request.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.TimeInfo;

public class GetTimeInfoResult extends DeviceResult {

    private TimeInfo timeInfo;
    
    public GetTimeInfoResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getTimeInfo;
    }
    
    /**
     * Delegates to the one-argument constructor so the command tag is set, then stores the time
     * data.
     */
    public GetTimeInfoResult( int requestId, TimeInfo timeInfo) {
        this( requestId);
        this.timeInfo = timeInfo;
    }

    /**
     * Returns null when the result was built from a request id alone.
     */
    public TimeInfo getTimeInfo() {
        return timeInfo;
    }
}
