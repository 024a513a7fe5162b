package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云存储所见的设备类型
 */
public enum DeviceType {
    IPC(1),
    NVR(2),
    DVR(3),
    DOOR_BELL(4);

    private final int num;

    private DeviceType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static DeviceType getDeviceType(int num) {
        for (DeviceType item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
