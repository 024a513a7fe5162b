/*
 * Builds the GetSDStorageInfo extend request. Only the request id and the command name are filled
 * in, and the body has no fields.
 */
package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

/**
 * 运动 DV: 获取 SD 卡容量
 */
public class SportDvGetSDStorageInfoRequest extends DeviceExtendJsonRequest {
    private Body body = new Body();

    public SportDvGetSDStorageInfoRequest(int requestId) {
        super();
        this.request_id = requestId;
        this.cmd = "GetSDStorageInfo";
    }

    /**
     * 子对象以下划线规格（遵循服务器格式）
     */
    class Body {
    }
}
