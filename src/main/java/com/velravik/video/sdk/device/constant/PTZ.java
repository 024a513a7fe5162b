package com.velravik.video.sdk.device.constant;

/**
 * 云台控制方向
 */
public enum PTZ {
    STOP(0),
    MOVE_UP(1),
    MOVE_DOWN(2),
    MOVE_LEFT(3),
    MOVE_RIGHT(4),
    MOVE_UPLEFT(5),
    MOVE_DOWNLEFT(6),
    MOVE_UPRIGHT(7),
    MOVE_DOWNRIGHT(8);

    private final int num;

    private PTZ(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static PTZ getPTZ(int num) {
        for (PTZ item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
