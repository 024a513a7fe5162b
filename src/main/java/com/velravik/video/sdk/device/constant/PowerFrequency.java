package com.velravik.video.sdk.device.constant;

/**
 * 电源频率
 */
public enum PowerFrequency {
    _50HZ(50),
    _60HZ(60);

    private final int num;

    private PowerFrequency(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static PowerFrequency getPowerFrequency(int num) {
        for (PowerFrequency item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
