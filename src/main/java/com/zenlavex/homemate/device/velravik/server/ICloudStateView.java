/*
 * Callbacks the presenter uses to show the device list, each stage of cloud results, or a load
 * error.
 */
package com.zenlavex.homemate.device.velravik.server;

import java.util.List;

public interface ICloudStateView {
    void updateDevices(List<CloudDevice> list);

    void updateDeviceCloudState(List<CloudDevice> list);

    void updateCloudInfo(List<CloudDevice> list);

    void loadCloudFail(String msg);
}
