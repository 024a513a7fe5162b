/*
 * Immutable holder that pairs one device with the list of cloud recording play infos to play for
 * it. The list is kept and returned by reference, so changes the caller makes after construction
 * show through the getter.
 */
package com.velravik.player.entity;

import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

/**
 * 一台设备要播放的云录像
 */
public class CloudRecordDevice {
    private final Device device;
    private final List<CloudRecordPlayInfo> cloudRecordPlayInfos;

    public CloudRecordDevice(Device device, List<CloudRecordPlayInfo> cloudRecordPlayInfos) {
        this.device = device;
        this.cloudRecordPlayInfos = cloudRecordPlayInfos;
    }

    public Device getDevice() {
        return device;
    }

    public List<CloudRecordPlayInfo> getCloudRecordPlayInfos() {
        return cloudRecordPlayInfos;
    }
}
