package com.velravik.video.sdk.device.constant;

/**
 * 移动侦测开关
 */
public enum MotionDetectSwitch {
    CLOSE(0),
    OPEN(1);

    private final int num;

    private MotionDetectSwitch(int num) {
        this.num = num;
    }

    public int getState() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static MotionDetectSwitch getMotionDetectSwitch(int num) {
        for (MotionDetectSwitch item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
