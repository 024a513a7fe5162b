package com.velravik.video.sdk.device.constant;

/**
 * nvr 通道类型
 */
public enum DanaNvrChannelType {
    ALL(0),
    DANA(1),
    ONVIF(2),
    OTHER(3);

    private final int num;

    private DanaNvrChannelType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static DanaNvrChannelType getDanaNvrChannelType(int num) {
        for (DanaNvrChannelType item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
