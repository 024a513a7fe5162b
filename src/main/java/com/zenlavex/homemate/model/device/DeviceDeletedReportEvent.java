/*
 * Carries the device id of a deleted device along with the uid, serial and result that BaseEvent
 * holds.
 */
package com.zenlavex.homemate.model.device;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 设备被删除上报事件
 */
public class DeviceDeletedReportEvent extends BaseEvent {

    private String deviceId;

    /**
     * The parameter order differs from the superclass call: deviceId sits between uid and serial
     * here.
     */
    public DeviceDeletedReportEvent(String uid, String deviceId, long serial, int result) {
        super(uid, serial, result);
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "DeviceDeletedReportEvent{" +
                "deviceId='" + deviceId + '\'' +
                "} " + super.toString();
    }
}
