package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;

/**
 * 获取免费服务包 (action "GetFreeService"); the body follows the server's field names.
 */
public class GetFreeServiceRequest extends BaseVideoRequest {

    public Body body = new Body();

    public GetFreeServiceRequest(int requestId) {
        super("GetFreeService", requestId);
    }

    public static class Body {
    }
}
