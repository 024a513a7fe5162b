/*
 * Maps the two focus directions to fixed int codes, read through getValue; there is no lookup from
 * a code back to a constant.
 */
package com.velravik.video.sdk.device.constant;

/**
 * 镜头聚焦
 */
public enum Focus {
    FOCUS_FAR(13),
    FOCUS_NEAR(14);

    private final int value;

    private Focus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
