package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;

/**
 * Gets the devices and cameras that join while the gateway accepts new devices (NewDevice).
 */
public interface OnNewDeviceListener {

    void onNewDevice(Device device);

    void onNewCamera(CameraInfo cameraInfo);
}
