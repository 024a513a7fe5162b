/*
 * Result of changing a device: BaseEvent keeps cmd, serial, uid and result, and deviceId records
 * which device the change was for.
 */
package com.zenlavex.homemate.event;

/**
 * 修改设备的结果，带被修改的设备id
 */
public class ModifyDeviceEvent extends BaseEvent {

    private String deviceId;

    /**
     * uid and deviceId are separate strings; the first goes to BaseEvent, the second stays in this
     * class.
     */
    public ModifyDeviceEvent(int cmd, long serial, int result, String uid, String deviceId) {
        super(cmd, serial, uid, result);
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "ModifyDeviceEvent{" + "deviceId=" + deviceId + "}" + super.toString();
    }
}
