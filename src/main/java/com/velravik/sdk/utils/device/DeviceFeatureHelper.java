/*
 * Answers feature questions about a device by looking for a Feature value in its feature
 * collection; a null device or a null collection counts as lacking every feature.
 */
package com.velravik.sdk.utils.device;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.sdk.platform.constant.Feature;

/**
 * 按设备的功能特征判断设备支持的功能
 */
public class DeviceFeatureHelper {

    /** 低功耗可休眠的设备 */
    public static boolean isSuspend(Device device) {
        return hasFeature(device, Feature.SUSPEND);
    }

    /** 电池供电的设备 */
    public static boolean isSupportBattery(Device device) {
        return hasFeature(device, Feature.BATTERY);
    }

    private static boolean hasFeature(Device device, Feature feature) {
        return device != null && device.getFeatures() != null && device.getFeatures().contains(feature);
    }
}
