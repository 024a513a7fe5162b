package com.velravik.video.sdk.device.constant;

/**
 * 录像计划状态
 */
public enum RecordPlanState {
    CLOSE(0),
    OPEN(1);

    private final int num;

    private RecordPlanState(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static RecordPlanState getRecordPlanState(int num) {
        for (RecordPlanState item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
