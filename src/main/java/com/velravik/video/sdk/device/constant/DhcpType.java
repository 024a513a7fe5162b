package com.velravik.video.sdk.device.constant;

/**
 * ip / dns 的获取方式
 */
public enum DhcpType {
    STATIC(0),
    DHCP(1);

    private final int num;

    private DhcpType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static DhcpType getDhcpType(int num) {
        for (DhcpType item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
