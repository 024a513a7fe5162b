package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 设备通道的云存储状态
 */
public enum CloudState {
    NOT_OPEN(0),
    OPENED(1),
    EXPIRED(2);

    private final int num;

    private CloudState(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static CloudState getCloudState(int num) {
        for (CloudState item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
