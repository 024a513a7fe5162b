package com.velravik.video.sdk.device.constant;

/**
 * nvr 通道状态
 */
public enum DanaNvrChannelStatus {
    OFFLINE(0),
    ONLINE(1),
    UNUSED(2);

    private final int num;

    private DanaNvrChannelStatus(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static DanaNvrChannelStatus getDanaNvrChannelStatus(int num) {
        for (DanaNvrChannelStatus item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
