package com.velravik.video.sdk.device.constant;

/**
 * 移动侦测计划状态
 */
public enum MotionDetectPlanStatus {
    CLOSE(0),
    OPEN(1);

    private final int num;

    private MotionDetectPlanStatus(int num) {
        this.num = num;
    }

    public int getStatus() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static MotionDetectPlanStatus getMotionDetectPlanStatus(int num) {
        for (MotionDetectPlanStatus item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
