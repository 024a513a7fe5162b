/*
 * Plain holder that pairs one device and its id with its cloud-storage state, the user's cloud
 * service info and a used flag. All of these are read and written through getters and setters.
 */
package com.velravik.cloud;

import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.sdk.platform.entity.device.Device;

public class DeviceCloudInfo {
    private CloudDetailState cloudState;
    private UserCloudInfo cloudInfo;
    private Device device;
    private String deviceId;
    private boolean isUsed;

    public CloudDetailState getCloudState() {
        return cloudState;
    }

    public void setCloudState(CloudDetailState cloudState) {
        this.cloudState = cloudState;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }

    public UserCloudInfo getCloudInfo() {
        return cloudInfo;
    }

    public void setCloudInfo(UserCloudInfo cloudInfo) {
        this.cloudInfo = cloudInfo;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Takes another instance but changes no field, so callers that need to copy state must use the
     * setters.
     */
    public void update(DeviceCloudInfo cloudInfo) {
    }
}
