/*
 * Builds a paged "GetSysPushList" request for one device id.
 */
package com.velravik.video.sdk.platform.request;

public class GetSysPushListRequest extends BaseVideoRequest {
    public GetSysPushListRequest(int requestId, String deviceId, int page, int pageSize) {
        super("GetSysPushList", requestId, page, pageSize);
        body.device_id = deviceId;
        // A null device id becomes an empty string, so device_id is never null once construction
        // ends.
        if (deviceId == null) {
            body.device_id = "";
        }
    }
    private class Body {
        public String device_id;
    }
    public Body body = new Body();
}
