/*
 * Builds the GarageDoorControl extend request. The constructor stores the caller's request id and
 * the command name in inherited fields, and puts the target device id into the body.
 */
package com.velravik.video.sdk.device.extend.garagedoor;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

/**
 * 车库门开关控制
 */
public class GarageDoorControlRequest extends DeviceExtendJsonRequest {
    private Body body = new Body();

    public GarageDoorControlRequest(int requestId, String deviceId) {
        super();
        this.request_id = requestId;
        this.cmd = "GarageDoorControl";
        this.body.device_id = deviceId;
    }

    /**
     * 子对象以下划线规格（遵循服务器格式）
     */
    class Body {
        String device_id;
    }
}
