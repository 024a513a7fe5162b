package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;

/**
 * 领取免费服务包 (action "SetFreeService"); the body follows the server's field names.
 */
public class SetFreeServiceRequest extends BaseVideoRequest {

    public Body body = new Body();

    public SetFreeServiceRequest(int requestId, int packageId) {
        super("SetFreeService", requestId);
        body.package_id = packageId;
    }

    public static class Body {
        public int package_id;
    }
}
