/*
 * Links one device to a group with an int status, adding the BaseBo fields through inheritance;
 * toString appends super.toString() after its own fields.
 */
package com.zenlavex.homemate.bo.group;

import com.zenlavex.homemate.bo.BaseBo;
import java.io.Serializable;

/**
 * 设备组成员
 */
public class GroupMember extends BaseBo implements Serializable {

    /**
     * status is an int that starts at 0; nothing here limits its range.
     */
    private int status;
    private String deviceId;
    private String groupId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String toString() {
        return "GroupMember{" + "status=" + status + ", " + "deviceId=" + deviceId + ", " + "groupId=" + groupId + "}" + super.toString();
    }
}
