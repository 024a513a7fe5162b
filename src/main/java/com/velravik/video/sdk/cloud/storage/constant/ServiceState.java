package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云服务开通状态
 */
public enum ServiceState {
    CLOSE(0),
    OPEN(1),
    EXPIRED(2);

    private final int num;

    private ServiceState(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static ServiceState getType(int num) {
        for (ServiceState item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
