package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;

/**
 * Gets each property report of a device with its device and new status (PropertyReport).
 */
public interface OnNewPropertyReportListener {

    void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData);
}
