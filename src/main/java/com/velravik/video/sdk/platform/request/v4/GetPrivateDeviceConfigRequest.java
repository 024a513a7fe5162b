/*
 * Builds the GetPrivateDeviceConfig request, laid out like GetDeviceConfigRequest but under its
 * own command name, with the id list kept as given.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

import java.util.List;

public class GetPrivateDeviceConfigRequest extends V4BaseRequest {

    public Body body;

    public GetPrivateDeviceConfigRequest(int requestId,  List<String> deviceids) {
        super("GetPrivateDeviceConfig", requestId);
        body = new Body();
        body.device_ids = deviceids;
    }

    public class Body{
        List<String> device_ids;
    }
}
