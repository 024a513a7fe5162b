/*
 * Builds the sport DV GetConfig extend request. Only the request id and the command are set, and
 * the body remains an empty object.
 */
package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

/**
 * 运动 DV: 获取配置
 */
public class SportDvGetConfigRequest extends DeviceExtendJsonRequest {
    private Body body = new Body();

    public SportDvGetConfigRequest(int requestId) {
        super();
        this.request_id = requestId;
        this.cmd = "GetConfig";
    }

    /**
     * 子对象以下划线规格（遵循服务器格式）
     */
    class Body {
    }
}
