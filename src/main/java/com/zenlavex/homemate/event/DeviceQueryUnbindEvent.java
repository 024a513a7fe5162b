/*
 * Delivers the device list returned by an unbind-list query, together with BaseEvent's command,
 * serial and result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeviceQueryUnbind;

import java.util.ArrayList;

/**
 * 查询设备解绑列表的事件
 */
public class DeviceQueryUnbindEvent extends BaseEvent {

    private ArrayList<DeviceQueryUnbind> deviceQueryUnbinds;

    public DeviceQueryUnbindEvent(ArrayList<DeviceQueryUnbind> deviceQueryUnbinds, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.deviceQueryUnbinds = deviceQueryUnbinds;
    }

    /**
     * Returns the constructor's list by reference, so a caller that changes it changes the event's
     * contents.
     */
    public ArrayList<DeviceQueryUnbind> getDeviceUnbindList() {
        return deviceQueryUnbinds;
    }
}
