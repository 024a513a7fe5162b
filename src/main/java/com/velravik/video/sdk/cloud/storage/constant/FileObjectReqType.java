package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 文件列表请求的内容类型
 */
public enum FileObjectReqType {
    ALL(0),
    DIR(1),
    FILE(2);

    private final int num;

    private FileObjectReqType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static FileObjectReqType getType(int num) {
        for (FileObjectReqType item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
