/*
 * Builds the DeviceRomCheck request for a list of device ids; unlike DeviceInfoRequest it passes
 * no paging values to the base constructor.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

import java.util.List;

public class DeviceRomCheckRequest extends V4BaseRequest {

	public Body body;
	
    public DeviceRomCheckRequest(int requestId, List<String> deviceIds) {
        super("DeviceRomCheck", requestId);
        body = new Body();
        body.device_ids = deviceIds;

    }

    private class Body{
        /**
         * 设备列表
         */
        public List<String> device_ids;
    }
}
