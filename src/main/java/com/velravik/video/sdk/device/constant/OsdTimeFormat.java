package com.velravik.video.sdk.device.constant;

/**
 * OSD 时间格式
 */
public enum OsdTimeFormat {
    HOUR_24(0),
    HOUR_12(1);

    private final int num;

    private OsdTimeFormat(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static OsdTimeFormat getOsdTimeFormat(int num) {
        for (OsdTimeFormat item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
