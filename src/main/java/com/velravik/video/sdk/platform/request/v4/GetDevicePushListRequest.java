/*
 * Builds the GetDevicePushList request that asks for push records of the listed devices, storing
 * the list in the body unchanged.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

import java.util.List;

public class GetDevicePushListRequest extends V4BaseRequest {

    public Body body;

    public GetDevicePushListRequest(int request_id, List<String> deviceids) {
        super("GetDevicePushList", request_id);
        body = new Body();
        body.device_ids = deviceids;
    }

    public class Body{
        List<String> device_ids;
    }
}
