package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 服务与设备的绑定动作
 */
public enum ActionState {
    BIND(1),
    UNBIND(2);

    private final int num;

    private ActionState(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static ActionState getType(int num) {
        for (ActionState item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
