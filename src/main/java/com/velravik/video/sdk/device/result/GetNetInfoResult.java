/*
 * Result for getNetInfo, carrying the request id and, when supplied, the NetInfo returned for the
 * request.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.NetInfo;

public class GetNetInfoResult extends DeviceResult {
    
    private NetInfo netInfo;

    public GetNetInfoResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getNetInfo;
    }
    
    /**
     * Delegates to the id-only constructor for the command tag, then attaches the network data.
     */
    public GetNetInfoResult( int requestId, NetInfo netInfo) {
        this( requestId);
        this.netInfo = netInfo;
    }
    
    /**
     * Returns null if no NetInfo was given.
     */
    public NetInfo getNetInfo() {
        return netInfo;
    }
}
