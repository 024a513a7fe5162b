/*
 * Plain bean for one theme: its id, the id of its device, a colour string and int values for name
 * type, theme type, speed, angle, variation and sequence, with BaseBo as its parent. Setters store
 * values without checks and toString prints every field declared here.
 */
package com.zenlavex.homemate.bo;

/**
 * 主题
 */

public class Theme extends BaseBo {

    /**
     * Each constant equals the name of the field it goes with, e.g. SPEED is "speed" for the speed
     * field.
     */
    public static final transient String THEMEID = "themeId";/**  主题ID */
    public static final transient String DEVICEID = "deviceId";/**   设备ID */
    public static final transient String NAMETYPE = "nameType";/**  主题名 */
    public static final transient String COLOR = "color";/**  颜色 */
    public static final transient String THEMETYPE = "themeType";/**  类型 */
    public static final transient String SPEED = "speed";/**  渐变速度 */
    public static final transient String ANGLE = "angle";/**  扫描角度 */
    public static final transient String VARIATION = "variation";/**  变化模式 */
    public static final transient String SEQUENCE = "sequence";/**  排序 */


    /**
     * Fixes the serialized form of Theme, so changing it makes instances written earlier fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 8338727933279263288L;


    /**
     * 主题ID
     */
    private String themeId;

    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 主题名
     */
    private int nameType;

    /**
     * 颜色
     */
    private String color;

    /**
     * 类型
     */
    private int themeType;
    /**
     * 渐变速度
     */
    private int speed;
    /**
     * 扫描角度
     */
    private int angle;
    /**
     * 变化模式
     */
    private int variation;
    /**
     * 排序
     */
    private int sequence;


    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getNameType() {
        return nameType;
    }

    public void setNameType(int nameType) {
        this.nameType = nameType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Any int is accepted, including negatives; no range is checked for speed, angle, variation or
     * sequence.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getVariation() {
        return variation;
    }

    public void setVariation(int variation) {
        this.variation = variation;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }



    @Override
    public String toString() {
        // String fields are printed in quotes and int fields bare, e.g. themeId='t1', speed=3, and
        // a null string shows as 'null'.
        return "Theme{" +
                "themeId='" + themeId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", nameType=" + nameType +
                ", color='" + color + '\'' +
                ", themeType=" + themeType +
                ", speed=" + speed +
                ", angle=" + angle +
                ", variation=" + variation +
                ", sequence=" + sequence +
                '}';
    }
}
