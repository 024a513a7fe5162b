package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;

/**
 * 获取文件的网页播放地址 (action "GetWebPlayUrl"); the body follows the server's field names.
 */
public class GetWebPlayUrlRequest extends BaseVideoRequest {

    public Body body = new Body();

    public GetWebPlayUrlRequest(int requestId, String objectId) {
        super("GetWebPlayUrl", requestId);
        body.object_id = objectId;
    }

    public static class Body {
        public String object_id;
    }
}
