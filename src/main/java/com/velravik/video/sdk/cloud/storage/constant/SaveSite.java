package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云存储站点
 */
public enum SaveSite {
    HUAWEI(2),
    S3(3),
    GOOGLE(4),
    ALIYUN(5);

    private final int num;

    private SaveSite(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static SaveSite getType(int num) {
        for (SaveSite item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
