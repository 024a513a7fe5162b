package com.velravik.video.sdk.device.constant;

/**
 * 录像回放动作
 */
public enum RecordAction {
    PLAY(0),
    PAUSE(1),
    STOP(2);

    private final int num;

    private RecordAction(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static RecordAction getRecordAction(int num) {
        for (RecordAction item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
