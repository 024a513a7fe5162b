/*
 * Builds a paged "GetPushList" request for one device, with the device id as the only body field.
 */
package com.velravik.video.sdk.platform.request;

public class GetPushListRequest extends BaseVideoRequest {
    public GetPushListRequest(int requestId, String deviceId, int page, int pageSize) {
        super("GetPushList", requestId, page, pageSize);
        body.device_id = deviceId;
    }
    private class Body {
        public String device_id;
    }
    public Body body = new Body();
}
