/*
 * Carries the single device returned by searchSpecialLanDevice. The one-argument constructor sets
 * only the request id and command, leaving the device null; the two-argument form chains to it and
 * then stores the device.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.LanDevice;

/**
 * 局域网指定设备搜索结果; the device is null when it was not found
 */
public class SearchSpecialLanDeviceResult extends DeviceResult {
    private LanDevice lanDevice;

    public SearchSpecialLanDeviceResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.searchSpecialLanDevice;
    }

    public SearchSpecialLanDeviceResult(int requestId, LanDevice lanDevice) {
        this(requestId);
        this.lanDevice = lanDevice;
    }

    public LanDevice getLanDevice() {
        return lanDevice;
    }
}
