package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 文件列表排序方式; SORT_BY_SYS puts directories first, newest first
 */
public enum FileObjectSortMethod {
    SORT_BY_SYS(0),
    SORT_BY_TIME_ASC(1),
    SORT_BY_TIME_DSCE(2),
    SORT_BY_NAME(3);

    private final int num;

    private FileObjectSortMethod(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static FileObjectSortMethod getType(int num) {
        for (FileObjectSortMethod item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
