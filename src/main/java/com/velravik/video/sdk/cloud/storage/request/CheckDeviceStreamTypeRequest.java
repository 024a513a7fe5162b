/*
 * Builds a storage-type query for several devices by putting the given device id list straight
 * into the body.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import java.util.List;

/**
 * 查询设备云录像的存储方式 (action "CheckDeviceStreamType"); the body follows the server's field names.
 */
public class CheckDeviceStreamTypeRequest extends BaseVideoRequest {

    public Body body = new Body();

    public CheckDeviceStreamTypeRequest(int requestId, List<String> deviceIdList) {
        super("CheckDeviceStreamType", requestId);
        // The list reference is shared with the caller, not copied.
        body.device_ids = deviceIdList;
    }

    public static class Body {
        public List<String> device_ids;
    }
}
