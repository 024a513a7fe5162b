/*
 * Maps zoom in and zoom out to fixed int codes returned by getValue.
 */
package com.velravik.video.sdk.device.constant;

/**
 * 镜头变倍
 */
public enum Zoom {
    ZOOM_IN(11),
    ZOOM_OUT(12);

    private final int value;

    private Zoom(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
