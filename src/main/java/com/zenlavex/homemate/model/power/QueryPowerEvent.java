/*
 * Carries the outcome of a power query: the command, serial, uid and result kept by the base
 * event, plus the queried device id and its power data. QueryPower leaves the power data null when
 * it reports a failure.
 */
package com.zenlavex.homemate.model.power;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 类的作用：查询功率后收到通知事件：
 *
 * Package：com.zenlavex.homemate.model.power
 */
public class QueryPowerEvent extends BaseEvent{
    private DevicePower devicePower;
    private String deviceId;

    public QueryPowerEvent(int cmd, long serial, String uid, String deviceId, int result,DevicePower devicePower) {
        super(cmd, serial, uid, result);
        this.devicePower = devicePower;
        this.deviceId = deviceId;
    }

    public DevicePower getDevicePower() {
        return devicePower;
    }

    public void setDevicePower(DevicePower devicePower) {
        this.devicePower = devicePower;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        // The device id is not part of this text; only the power data and the base event's own
        // text appear.
        return "QueryPowerEvent{" +
                "devicePower=" + devicePower +
                "} " + super.toString();
    }
}
