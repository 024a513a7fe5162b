package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;

/**
 * 获取设备云录像的临时凭证 (action "GetUserDeviceCloudToken"); the body follows the server's field names.
 */
public class GetUserDeviceCloudTokenRequest extends BaseVideoRequest {

    public Body body = new Body();

    public GetUserDeviceCloudTokenRequest(int requestId) {
        super("GetUserDeviceCloudToken", requestId);
    }

    public static class Body {
    }
}
