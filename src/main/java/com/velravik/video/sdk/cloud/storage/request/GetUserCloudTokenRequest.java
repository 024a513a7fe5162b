package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;

/**
 * 获取用户云盘的临时凭证 (action "GetUserCloudToken"); the body follows the server's field names.
 */
public class GetUserCloudTokenRequest extends BaseVideoRequest {

    public Body body = new Body();

    public GetUserCloudTokenRequest(int requestId) {
        super("GetUserCloudToken", requestId);
    }

    public static class Body {
    }
}
