package com.velravik.video.sdk.device.constant;

/**
 * 录像类型
 */
public enum RecordType {
    PLAN(1),
    ALARM(2),
    MANUAL(3);

    private final int num;

    private RecordType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static RecordType getRecordType(int num) {
        for (RecordType item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
