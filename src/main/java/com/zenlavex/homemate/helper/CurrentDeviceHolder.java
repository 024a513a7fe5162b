/*
 * Keeps one process-wide device in a volatile static field, so every thread reads the latest set;
 * null until first set.
 */
package com.zenlavex.homemate.helper;

import com.zenlavex.homemate.bo.Device;

/**
 * 当前正在操作的设备（例如打开的MixPad），由页面读取参数时设置
 */
public class CurrentDeviceHolder {
    private static volatile Device sCurrentDevice;

    public static Device getCurrentDevice() {
        return sCurrentDevice;
    }

    public static void setCurrentDevice(Device device) {
        sCurrentDevice = device;
    }
}
