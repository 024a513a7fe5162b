package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云录像的存储方式: as files or as a stream
 */
public enum CloudRecordStorageType {
    FILE_STORAGE(0),
    STREAM_STORAGE(1);

    private final int num;

    private CloudRecordStorageType(int num) {
        this.num = num;
    }

    public int getType() {
        return num;
    }
}
