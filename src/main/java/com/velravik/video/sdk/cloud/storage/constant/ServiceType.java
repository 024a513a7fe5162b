package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云服务类型
 */
public enum ServiceType {
    ALL(0),
    PERSONAL_CLOUD_STORAGE(1),
    PUSH(2),
    DOORBELL(3),
    IPCAM(4);

    private final int num;

    private ServiceType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static ServiceType getType(int num) {
        for (ServiceType item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
