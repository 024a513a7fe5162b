package com.velravik.video.sdk.device.extend;

/**
 * The device's JSON answer to a DeviceExtendJsonRequest, matched to it by request id. Subclasses
 * add the body of their command; code 0 means success.
 */
public class DeviceExtendJsonResult {
    protected int request_id;
    protected String cmd;
    protected int code;

    public int getRequestId() {
        return request_id;
    }

    public String getCmd() {
        return cmd;
    }

    public int getCode() {
        return code;
    }
}
