/*
 * Builds the paged DeviceInfo request; the id list is stored by reference, so later changes to the
 * caller's list show up in the body.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

import java.util.List;

public class DeviceInfoRequest extends V4BaseRequest {

    public Body body;

    public DeviceInfoRequest(int requestId, List<String> deviceIds, int page, int totalNum) {
        super("DeviceInfo", requestId, page, totalNum);
        body = new Body();
        body.device_ids = deviceIds;
    }

    private class Body {
        /**
         * 设备列表
         */
        public List<String> device_ids;
    }
}
