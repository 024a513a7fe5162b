package com.zenlavex.homemate.model.device.status;

import com.zenlavex.homemate.bo.device.DevicePropertyStatus;

import java.util.List;

/**
 * 设备属性上报的监听
 */
public interface DevicePropertyStatusListener {
    /**
     * @param uid        设备uid
     * @param deviceId   子设备id，可能为空
     * @param statusList 上报的属性
     */
    void onDevicePropertyStatusReport(String uid, String deviceId, List<DevicePropertyStatus> statusList);
}
