package com.velravik.video.sdk.device.constant;

/**
 * 直播连接方式
 */
public enum LiveConnectType {
    P2P(0),
    RELAY(1),
    LAN(2),
    RTMP(3),
    HLS(4);

    private final int num;

    private LiveConnectType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static LiveConnectType getLiveConnectType(int num) {
        for (LiveConnectType item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
