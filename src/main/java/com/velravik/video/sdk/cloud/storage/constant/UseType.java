package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云服务是否已绑定使用
 */
public enum UseType {
    UNUSED(0),
    USED(1);

    private final int num;

    private UseType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static UseType getType(int num) {
        for (UseType item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
