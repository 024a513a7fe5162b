package com.velravik.video.sdk.device.constant;

/**
 * SD 卡状态
 */
public enum SdStatusType {
    NOT_EXIST(0),
    NORMAL(1),
    FORMATTING(2),
    ABNORMAL(3);

    private final int num;

    private SdStatusType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static SdStatusType getSdStatusType(int num) {
        for (SdStatusType item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
