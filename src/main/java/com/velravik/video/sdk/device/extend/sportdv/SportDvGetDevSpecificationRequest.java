/*
 * Builds the GetDevSpecification extend request for a sport DV. It takes no parameters beyond the
 * request id, and its body stays empty.
 */
package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

/**
 * 运动 DV: 获取设备规格
 */
public class SportDvGetDevSpecificationRequest extends DeviceExtendJsonRequest {
    private Body body = new Body();

    public SportDvGetDevSpecificationRequest(int requestId) {
        super();
        this.request_id = requestId;
        this.cmd = "GetDevSpecification";
    }

    /**
     * 子对象以下划线规格（遵循服务器格式）
     */
    class Body {
    }
}
