/*
 * Plain Serializable holder for one colour slot, with a getter and setter per field and no checks
 * or conversions, so any int is stored as given. Callers decide which pair of fields is
 * meaningful, hue and dutyCycle for colour or value3 and value4 for temperature, according to
 * type.
 */
package com.zenlavex.homemate.device.light.colorfullight;

import java.io.Serializable;

/**
 * 彩灯的一种颜色（五色收藏里的一格）：彩光时是色调hue与饱和度dutyCycle，色温时是value3（色温）与value4；
 * color是显示用的ARGB颜色。type 0 彩光，1 色温。
 */
public class ColorfulLightData implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
    private int dutyCycle;
    private int hue;
    private int mode;
    private int color;
    private int value3;
    private int value4;
    private int type;

    public int getDutyCycle() {
        return dutyCycle;
    }

    public void setDutyCycle(int dutyCycle) {
        this.dutyCycle = dutyCycle;
    }

    public int getHue() {
        return hue;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public int getValue4() {
        return value4;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
