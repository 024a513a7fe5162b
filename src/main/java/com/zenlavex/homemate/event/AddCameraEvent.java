/*
 * Holds the reply to adding a camera. It carries both the Device record and its CameraInfo next to
 * the base command, serial and result, stored as given with no null checks.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;

public class AddCameraEvent extends BaseEvent {
    private Device device;
    private CameraInfo cameraInfo;

    public AddCameraEvent(int cmd, long serial, int result, Device device, CameraInfo cameraInfo) {
        super(cmd, serial, result);
        this.device = device;
        this.cameraInfo = cameraInfo;
    }

    public Device getDevice() {
        return device;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }
}
