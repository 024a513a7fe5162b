/*
 * Looks the device up in DeviceCache and asks DeviceFeatureHelper whether it can sleep; a sleeping
 * device gives LOCAL and any other gives ONLINE.
 */
package com.velravik.firmupgrade.util;

import com.velravik.cache.DeviceCache;
import com.velravik.sdk.device.constant.UpgradeType;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;

/**
 * 设备的固件升级方式：低功耗（可休眠）设备不常在线，由手机下载固件后传给设备（LOCAL），
 * 其他设备自己按地址下载（ONLINE）
 */
public class UpgradeTypeUtil {

    public static UpgradeType getUpgradeType(String deviceId) {
        if (DeviceFeatureHelper.isSuspend(DeviceCache.getInstance().getDevice(deviceId))) {
            return UpgradeType.LOCAL;
        }
        return UpgradeType.ONLINE;
    }
}
