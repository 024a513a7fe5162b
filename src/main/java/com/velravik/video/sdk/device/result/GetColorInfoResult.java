/*
 * Result for getColorInfo, carrying the request id and, if supplied, the ColorInfo returned for
 * it.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.ColorInfo;

public class GetColorInfoResult extends DeviceResult {
    
    private ColorInfo colorInfo;

    public GetColorInfoResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getColorInfo;
    }
    
    /**
     * Reuses the id-only constructor to set the id and command before storing the color data.
     */
    public GetColorInfoResult( int requestId, ColorInfo colorInfo) {
        this( requestId);
        this.colorInfo = colorInfo;
    }
    
    /**
     * Returns null when no ColorInfo was passed in.
     */
    public ColorInfo getColorInfo() {
        return colorInfo;
    }
}
