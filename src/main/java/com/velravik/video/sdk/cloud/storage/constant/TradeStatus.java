package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 支付交易状态
 */
public enum TradeStatus {
    WAIT_BUYER_PAY(0),
    SUCCESS(1),
    FINISHED(2),
    CLOSED(3);

    private final int num;

    private TradeStatus(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static TradeStatus getType(int num) {
        for (TradeStatus item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
