package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;

/**
 * 获取支付网页服务器 (action "GetPayWebServers"); the body follows the server's field names.
 */
public class GetPayWebServersRequest extends BaseVideoRequest {

    public Body body = new Body();

    public GetPayWebServersRequest(int requestId) {
        super("GetPayWebServers", requestId);
    }

    public static class Body {
    }
}
