/*
 * Pairs a device with its stored status for the close-all list; isOn needs a status, an online
 * device and value1 equal to 0.
 */
package com.zenlavex.homemate.device.home.fastclose;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;

/**
 * 一键关闭列表的一行：设备和它的状态
 */
public class DeviceItem2 {
    public Device device;
    public DeviceStatus deviceStatus;

    public DeviceItem2(Device device, DeviceStatus deviceStatus) {
        this.device = device;
        this.deviceStatus = deviceStatus;
    }

    /**
     * 在线且开着（value1为0是开）
     */
    public boolean isOn() {
        // A missing status or an offline device counts as off, whatever value1 holds.
        return deviceStatus != null && deviceStatus.isOnline() && deviceStatus.getValue1() == 0;
    }
}
