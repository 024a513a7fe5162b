/*
 * Result for getOsdInfo, carrying the request id and, if supplied, the OsdInfo returned for the
 * request.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.OsdInfo;

public class GetOsdInfoResult extends DeviceResult {
    
    private OsdInfo osdInfo;

    public GetOsdInfoResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getOsdInfo;
    }
    
    /**
     * Chains to the one-argument constructor for the id and command, then stores the OSD data.
     */
    public GetOsdInfoResult( int requestId, OsdInfo osdInfo) {
        this( requestId);
        this.osdInfo = osdInfo;
    }
    
    /**
     * Returns null when no OsdInfo was passed.
     */
    public OsdInfo getOsdInfo() {
        return osdInfo;
    }
}
