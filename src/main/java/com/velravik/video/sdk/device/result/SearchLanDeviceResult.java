/*
 * Carries the devices found by a searchLanDevice request. The one-argument constructor leaves the
 * list null, while the two-argument one chains to it and keeps the caller's list reference.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.LanDevice;

/**
 * 局域网设备搜索结果
 */
public class SearchLanDeviceResult extends DeviceResult {
    private java.util.List<LanDevice> lanDeviceList;

    public SearchLanDeviceResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.searchLanDevice;
    }

    public SearchLanDeviceResult(int requestId, java.util.List<LanDevice> lanDeviceList) {
        this(requestId);
        this.lanDeviceList = lanDeviceList;
    }

    public java.util.List<LanDevice> getLanDeviceList() {
        return lanDeviceList;
    }
}
