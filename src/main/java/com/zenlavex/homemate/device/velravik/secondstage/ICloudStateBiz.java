/*
 * Batch queries over device ids; DeviceCloudServiceBiz passes a one-element list and picks out the
 * matching entry.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import java.util.List;

/**
 * 获取设备云存状态
 */

public interface ICloudStateBiz {
    void getDeviceCloudInfos(List<String> deviceIds, GetCloudInfoCallback getCloudInfoCallback);
    void getDeviceCloudStates(List<String> deviceIds, GetCloudStateCallback getCloudStateCallback);
}
