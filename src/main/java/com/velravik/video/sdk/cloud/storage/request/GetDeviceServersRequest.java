/*
 * Builds the query for the servers that hold the given devices' cloud recordings, putting the
 * device id list into the body as given.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import java.util.List;

/**
 * 获取设备云录像所在的服务器 (action "GetDeviceServers"); the body follows the server's field names.
 */
public class GetDeviceServersRequest extends BaseVideoRequest {

    public Body body = new Body();

    public GetDeviceServersRequest(int requestId, List<String> deviceIds) {
        super("GetDeviceServers", requestId);
        // The caller's list is shared, not copied.
        body.device_ids = deviceIds;
    }

    public static class Body {
        public List<String> device_ids;
    }
}
