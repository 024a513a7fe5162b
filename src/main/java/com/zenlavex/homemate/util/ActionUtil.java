/*
 * Asks DeviceIrDao for a device's learned IR codes; a null device or an empty result means the
 * device cannot be used as an action.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceIrDao;

/**
 * 设备作为动作（场景、联动输出）时的判断
 */
public class ActionUtil {

    /**
     * 红外设备学习过按键（有红外码）才能作为动作
     */
    public static boolean isAvailable(Device device) {
        return device != null && CollectionUtils.isNotEmpty(DeviceIrDao.getInstance().selDeviceIrs(device.getDeviceId()));
    }
}
