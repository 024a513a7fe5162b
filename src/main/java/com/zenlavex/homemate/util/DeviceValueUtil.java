/*
 * Reads numbers from a device status; the set temperature is value4, and a null status gives 0.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.DeviceStatus;

/**
 * 从设备状态读出的数值
 */
public class DeviceValueUtil {

    /**
     * 设定温度（value4，与"temperature setting"控制写入的是同一个值）；没有状态时为0
     */
    public static int getTemperature(DeviceStatus deviceStatus) {
        return deviceStatus != null ? deviceStatus.getValue4() : 0;
    }
}
