/*
 * Bean tying a device id to a user id and a family id. The three ids are plain strings stored as
 * given, and toString appends the BaseBo parent's text after the closing brace.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 本地保存的安防设备排序：按updateTime排列的设备
 */
public class LocalSecuritySort extends BaseBo implements Serializable {

    /**
     * Fixed at 1L so Java serialization does not derive an id from the class shape; field changes
     * must then stay serialization-compatible by hand.
     */
    private static final long serialVersionUID = 1L;
    private String userId;
    private String familyId;
    private String deviceId;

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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "LocalSecuritySort{" + "userId=" + userId + ", " + "familyId=" + familyId + ", " + "deviceId=" + deviceId + "}" + super.toString();
    }
}
