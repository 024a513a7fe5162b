package com.velravik.video.sdk.device.constant;

/**
 * OSD 日期时间显示属性
 */
public enum OsdDateTimeAttr {
    TRANSPARENT(0),
    OPAQUE(1);

    private final int num;

    private OsdDateTimeAttr(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static OsdDateTimeAttr getOsdDateTimeAttr(int num) {
        for (OsdDateTimeAttr item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
