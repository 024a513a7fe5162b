package com.velravik.video.sdk.device.constant;

/**
 * OSD 日期格式
 */
public enum OsdDateFormat {
    YYYY_MM_DD(0),
    MM_DD_YYYY(1),
    DD_MM_YYYY(2);

    private final int num;

    private OsdDateFormat(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static OsdDateFormat getOsdDateFormat(int num) {
        for (OsdDateFormat item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
