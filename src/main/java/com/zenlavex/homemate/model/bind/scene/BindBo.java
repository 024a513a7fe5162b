package com.zenlavex.homemate.model.bind.scene;

import java.io.Serializable;

/**
 * A device of a linkage whose bind failed: the device, the command, and the status (why it
 * failed).
 */
public class BindBo implements Serializable {
    private String deviceId;
    private String command;
    private int status;

    public BindBo(String deviceId, String command) {
        this.deviceId = deviceId;
        this.command = command;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getCommand() {
        return command;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "BindBo{deviceId='" + deviceId + "', command='" + command + "', status=" + status + '}';
    }
}
