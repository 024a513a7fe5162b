/*
 * Immutable battery status reply keyed by request id, where total capacity and remaining capacity
 * share one unit.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * 设备的电池状态：电池总容量与剩余容量（同一单位）；没有电池容量信息时has_battery_size为false
 */
public class GetBatteryStatusResponse extends BaseCmdResponse {
    /**
     * False means the device gave no capacity information, so battery_size and battery_free then
     * hold no meaningful capacity figures.
     */
    private final boolean has_battery_size;
    private final int battery_size;
    /**
     * Same unit as battery_size, e.g. 40 free out of 100 means 40 percent remains.
     */
    private final int battery_free;

    public GetBatteryStatusResponse(int request_id, boolean has_battery_size, int battery_size, int battery_free) {
        super(request_id);
        this.has_battery_size = has_battery_size;
        this.battery_size = battery_size;
        this.battery_free = battery_free;
    }

    public boolean isHas_battery_size() {
        return has_battery_size;
    }

    public int getBattery_size() {
        return battery_size;
    }

    public int getBattery_free() {
        return battery_free;
    }
}
