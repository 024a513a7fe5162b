/*
 * Describes one device group: its name, id and type, the room it sits in, and the owning user and
 * family. GroupStatusUtil turns it into a Device for list display, taking groupId, groupName,
 * roomId and groupType; userId and familyId are not carried over.
 */
package com.zenlavex.homemate.bo.group;

import java.io.Serializable;

/**
 * 设备组
 */
public class DeviceGroup implements Serializable {

    private String groupName;
    private String roomId;
    private String groupId;
    /**
     * An int starting at 0; GroupStatusUtil copies it into the device's subDeviceType.
     */
    private int groupType;
    private String userId;
    private String familyId;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; there is no superclass part to append.
        return "DeviceGroup{" + "groupName=" + groupName + ", " + "roomId=" + roomId + ", " + "groupId=" + groupId + ", " + "groupType=" + groupType + ", " + "userId=" + userId + ", " + "familyId=" + familyId + "}";
    }
}
