package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 文件对象类型; the larger number sorts first under SORT_BY_SYS
 */
public enum FileObjectType {
    USER_UPLOAD_FILE(0),
    NORMAL_DIR(1),
    SPECIAL_DIR(2);

    private final int num;

    private FileObjectType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static FileObjectType getType(int num) {
        for (FileObjectType item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
