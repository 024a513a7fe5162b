package com.velravik.video.sdk.device.constant;

/**
 * 录像回放速率
 */
public enum RecordRate {
    X1(1),
    X2(2),
    X4(4),
    X8(8),
    X16(16);

    private final int num;

    private RecordRate(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static RecordRate getRecordRate(int num) {
        for (RecordRate item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
