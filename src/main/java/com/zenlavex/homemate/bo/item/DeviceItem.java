/*
 * Pairs a Device with a display name for one row of a device list; toString includes the device's
 * own toString.
 */
package com.zenlavex.homemate.bo.item;

import com.zenlavex.homemate.bo.Device;

import java.io.Serializable;

/**
 * 设备列表的一项
 */
public class DeviceItem implements Serializable {

    private Device device;
    /**
     * name is held apart from the device, so it can differ from the device's own name.
     */
    private String name;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DeviceItem{" + "device=" + device + ", " + "name=" + name + "}";
    }
}
