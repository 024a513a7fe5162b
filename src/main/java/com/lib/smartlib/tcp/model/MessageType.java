package com.lib.smartlib.tcp.model;

/**
 * 消息类型：who a frame is for; the code is the frame's type byte.
 */
public enum MessageType {
    APP_MSG(1),
    DEVICE_MSG(2);

    private final int code;

    MessageType(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    public static MessageType of(int code) {
        for (MessageType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return APP_MSG;
    }
}
