/*
 * Carries one result of removing a device from a group: the device id and an int status for that
 * removal.
 */
package com.zenlavex.homemate.bo.group;

import java.io.Serializable;

/**
 * 删除组成员的返回
 */
public class GroupMemberDeleteReturn implements Serializable {

    private String deviceId;
    /**
     * Starts at 0 until whoever fills the result sets it.
     */
    private int status;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "GroupMemberDeleteReturn{" + "deviceId=" + deviceId + ", " + "status=" + status + "}";
    }
}
