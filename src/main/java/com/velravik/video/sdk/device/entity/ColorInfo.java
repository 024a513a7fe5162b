/*
 * A mutable, serializable holder of four image color values as ints. The setters store any value
 * without clamping, and a new instance starts at 0 for all four.
 */
package com.velravik.video.sdk.device.entity;

import java.io.Serializable;

/**
 * 图像色彩信息
 */
public class ColorInfo implements Serializable {
    /**
     * If this value changes, ColorInfo data serialized with the old value no longer deserializes.
     */
    private static final long serialVersionUID = 1L;

    private int brightness;
    private int contrast;
    private int hue;
    private int saturation;

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getHue() {
        return hue;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }
}
