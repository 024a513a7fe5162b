/*
 * Holds one display level of a sensor reading; all fields are set once in the constructor and only
 * read afterwards.
 */
package com.zenlavex.homemate.device.sensor;

/**
 * 传感器读数的等级：读数、等级描述、附加提示、等级图标和界面的两种背景色（渐变的上下两端）。
 */
public class SensorLevel {
    private int value;
    private String levelDesc;
    private String extraDesc;
    private int levelImgId;
    private int[] colorArray;

    public SensorLevel(int value, String levelDesc, String extraDesc, int levelImgId, int[] colorArray) {
        this.value = value;
        this.levelDesc = levelDesc;
        this.extraDesc = extraDesc;
        this.levelImgId = levelImgId;
        this.colorArray = colorArray;
    }

    public int getValue() {
        return value;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public int getLevelImgId() {
        return levelImgId;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this level.
     */
    public int[] getColorArray() {
        return colorArray;
    }
}
