/*
 * Wraps an SDK Device, built through Device's copy constructor, and adds a cloud storage state and
 * user cloud info; both stay null until their setters run, and the class only holds them.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.constant.CloudState;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.platform.entity.Device;

public class CloudDevice extends Device {
    private CloudState cloudState;
    private UserCloudInfo cloudInfo;

    public CloudDevice(Device dev) {
        super(dev);
    }

    public void setCloudState(CloudState state) {
        this.cloudState = state;
    }

    public CloudState getCloudState() {
        return cloudState;
    }

    public void setUserCloudInfo(UserCloudInfo info) {
        this.cloudInfo = info;
    }

    public UserCloudInfo getUserCloudInfo() {
        return cloudInfo;
    }
}
