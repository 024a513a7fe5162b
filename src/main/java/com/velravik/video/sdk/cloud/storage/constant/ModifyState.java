package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 文件修改结果
 */
public enum ModifyState {
    MODIFY_SUCCESS(0),
    MODIFY_FAILED(1);

    private final int num;

    private ModifyState(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static ModifyState getModifyState(int num) {
        for (ModifyState item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
