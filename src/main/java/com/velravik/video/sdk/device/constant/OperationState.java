package com.velravik.video.sdk.device.constant;

/**
 * 连接 / 视频 / 音频 / 对讲的操作状态
 */
public enum OperationState {
    IDLE(0),
    STARTING(1),
    STARTED(2),
    STOPING(3);

    private final int num;

    private OperationState(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static OperationState getOperationState(int num) {
        for (OperationState item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
