/*
 * Result for getDeviceDetails: it holds the request id and, optionally, the DeviceDetails returned
 * for the request.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.DeviceDetails;

/**
 * 获取设备详情
 */
public class GetDeviceDetailsResult extends DeviceResult {
    
    private DeviceDetails deviceDetails;

    public GetDeviceDetailsResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getDeviceDetails;
    }
    
    /**
     * Sets the id and command through the one-argument constructor, then stores the details.
     */
    public GetDeviceDetailsResult( int requestId, DeviceDetails details) {
        this( requestId);
        this.deviceDetails = details;
    }
    
    /**
     * Returns null when the result was built from a request id alone.
     */
    public DeviceDetails getDeviceDetails() {
        return deviceDetails;
    }
}
