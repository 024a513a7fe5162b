package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 订单支付状态
 */
public enum PayState {
    UNPAID(0),
    PAID(1),
    REFUND(2),
    CLOSED(3);

    private final int num;

    private PayState(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static PayState getType(int num) {
        for (PayState item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
