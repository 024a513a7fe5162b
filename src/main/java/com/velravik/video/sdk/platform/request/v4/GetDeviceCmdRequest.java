/*
 * Builds the GetDeviceCmd request asking for command details of the listed devices; the list is
 * kept as given, including when it is null or empty.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

import java.util.List;

public class GetDeviceCmdRequest extends V4BaseRequest {

    public Body body;

    public GetDeviceCmdRequest(int requestId, List<String> device_ids) {
        super("GetDeviceCmd", requestId);
        body = new Body();
        body.device_ids = device_ids;
    }

    private class Body {
        /**
         * 需要查询详细的设备列表
         */
        public List<String> device_ids;
    }

}
