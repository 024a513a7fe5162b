package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云录像类型
 */
public enum CloudRecordType {
    PLAN(1),
    ALARM(2);

    private final int num;

    private CloudRecordType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static CloudRecordType getCloudRecordType(int num) {
        for (CloudRecordType item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
