/*
 * Result for getChannelName, holding the request id and an optional channel name string.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class GetChannelNameResult extends DeviceResult {
    
    private String name;

    /**
     * The id-only form passes null, so getChannelName returns null for it.
     */
    public GetChannelNameResult( int requestId) {
        this( requestId, null);
    }
    
    public GetChannelNameResult( int requestId, String name) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getChannelName;
        this.name = name;
    }
    
    public String getChannelName() {
        return name;
    }
}
