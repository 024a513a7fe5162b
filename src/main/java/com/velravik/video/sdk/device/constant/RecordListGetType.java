package com.velravik.video.sdk.device.constant;

/**
 * 录像列表获取方向
 */
public enum RecordListGetType {
    PREV(0),
    NEXT(1);

    private final int num;

    private RecordListGetType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static RecordListGetType getRecordListGetType(int num) {
        for (RecordListGetType item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
