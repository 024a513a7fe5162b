package com.velravik.video.sdk.device.extend;

import com.google.gson.Gson;

/**
 * A request sent to the device through the extend-method channel as a JSON text. Subclasses set
 * the request id and the command name and add their own body; the field names follow the
 * device's format.
 */
public class DeviceExtendJsonRequest {
    protected int request_id;
    protected String cmd;

    public int getRequestId() {
        return request_id;
    }

    public String getCmd() {
        return cmd;
    }

    /**
     * The JSON text of the whole request, body included.
     */
    public String parseToString() {
        return new Gson().toJson(this);
    }
}
