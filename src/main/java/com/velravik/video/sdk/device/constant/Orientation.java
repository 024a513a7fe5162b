package com.velravik.video.sdk.device.constant;

/**
 * 图像方向
 */
public enum Orientation {
    UPRIGHT(0),
    HORIZONTAL(1),
    VERTICAL(2),
    TURN180(3),
    TOP_BOTTOM(4),
    BOTTOM_TOP(5);

    private final int num;

    private Orientation(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static Orientation getOrientation(int num) {
        for (Orientation item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
