/*
 * Builds the bind or unbind call for one service on one device channel: the constructor passes the
 * action name and request id to the base request, then fills the body from its arguments.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.cloud.storage.constant.ActionState;

/**
 * 服务绑定 / 解绑设备 (action "BindServiceToDevice"); the body follows the server's field names.
 */
public class BindServiceToDeviceRequest extends BaseVideoRequest {

    public Body body = new Body();

    public BindServiceToDeviceRequest(int requestId, ActionState actionState, String deviceId, int channel, String serviceId) {
        super("BindServiceToDevice", requestId);
        // The enum goes out as its number; a null actionState throws NullPointerException here.
        body.action_state = actionState.getNum();
        body.device_id = deviceId;
        body.chan_no = channel;
        body.service_id = serviceId;
    }

    public static class Body {
        public int action_state;
        public String device_id;
        public int chan_no;
        public String service_id;
    }
}
