/*
 * Callback for device status changes, handed the device, its new status and the payload data of
 * the change.
 */
package com.zenlavex.homemate.event.listener;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;

/**
 * 设备状态变化的回调
 */
public interface DeviceStatusListener {

    void onDeviceStatusChanged(Device device, DeviceStatus deviceStatus, PayloadData payloadData);
}
