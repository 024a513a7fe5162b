/*
 * An immutable holder outside the PlatformResult hierarchy, so it keeps its own requestId; the
 * BatteryInfo list is returned as the constructor received it.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.entity.v5.BatteryInfo;

import java.util.List;

/**
 * 平台记录的各设备电池信息
 */
public class GetDeviceBatteryStatusResult {
    private final int requestId;
    private final List<BatteryInfo> batteryInfos;

    public GetDeviceBatteryStatusResult(int requestId, List<BatteryInfo> batteryInfos) {
        this.requestId = requestId;
        this.batteryInfos = batteryInfos;
    }

    public int getRequestId() {
        return requestId;
    }

    public List<BatteryInfo> getBatteryInfos() {
        return batteryInfos;
    }
}
