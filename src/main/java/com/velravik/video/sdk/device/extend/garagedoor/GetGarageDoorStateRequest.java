/*
 * Builds the GetGarageDoorState extend request. The constructor sets the inherited request id and
 * command name, and copies the device id into the body unchanged.
 */
package com.velravik.video.sdk.device.extend.garagedoor;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

/**
 * 获取车库门状态
 */
public class GetGarageDoorStateRequest extends DeviceExtendJsonRequest {
    private Body body = new Body();

    public GetGarageDoorStateRequest(int requestId, String deviceId) {
        super();
        this.request_id = requestId;
        this.cmd = "GetGarageDoorState";
        this.body.device_id = deviceId;
    }

    /**
     * 子对象以下划线规格（遵循服务器格式）
     */
    class Body {
        String device_id;
    }
}
