package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云服务的录像方式
 */
public enum ServiceRecordType {
    STATELESS(0),
    ALERT_RECORD(1),
    ALWAYS_RECORD(2),
    DOORBELL_RECORD(3);

    private final int num;

    private ServiceRecordType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns the constant of the given value, or null when none has it.
     */
    public static ServiceRecordType getType(int num) {
        for (ServiceRecordType item : values()) {
            if (item.num == num) {
                return item;
            }
        }
        return null;
    }
}
