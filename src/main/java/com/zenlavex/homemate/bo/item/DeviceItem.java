package com.zenlavex.homemate.bo.item;

import java.io.Serializable;

/**
 * 设备列表的一项
 */
public class DeviceItem implements Serializable {

    private String device;
    private String name;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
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
