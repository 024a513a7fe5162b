/*
 * Builds the GetDeviceConfig request for a list of device ids, which the body keeps by reference
 * without copying or checks.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

import java.util.List;

public class GetDeviceConfigRequest extends V4BaseRequest {

    public Body body;

    public GetDeviceConfigRequest(int requestId, List<String> deviceids) {
        super("GetDeviceConfig", requestId);
        body = new Body();
        body.device_ids = deviceids;
    }

    public class Body{
        List<String> device_ids;
    }
}
