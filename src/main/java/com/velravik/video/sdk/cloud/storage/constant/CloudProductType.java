package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云存储产品类型
 */
public enum CloudProductType {
    CAMERA(0),
    DOORBELL(1);

    private final int num;

    private CloudProductType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static CloudProductType getType(int num) {
        for (CloudProductType item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
