package com.velravik.video.sdk.device.constant;

/**
 * wifi 加密方式
 */
public enum WifiEnctype {
    NONE(0),
    WEP(1),
    WPA_TKIP(2),
    WPA_AES(3),
    WPA2_TKIP(4),
    WPA2_AES(5),
    INVALID(6);

    private final int num;

    private WifiEnctype(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static WifiEnctype getEnctype(int num) {
        for (WifiEnctype item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
