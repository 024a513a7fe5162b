/*
 * Keeps a drying rack's preset durations for lighting, sterilizing, hot-air drying and ventilated
 * drying, tied to a device id. The values are plain ints set by the constructor or setters, with
 * no range checks. clone() returns a copy made by the superclass's clone.
 */
package com.zenlavex.homemate.bo.clotheshorse;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.util.MyLogger;

import java.io.Serializable;

/**
 * 晾衣架定时时间<br>
 * ClotheShorseCountdown<br>
 */
public class ClotheShorseCountdown extends BaseBo implements Serializable, Cloneable {

    // 照明预设时间
    public static final transient String LIGHTING_TIME = "lightingTime";
    // 消毒预设时间
    public static final transient String STERILIZING_TIME = "sterilizingTime";
    // 热风烘干预设时间
    public static final transient String HEAT_DRYING_TIME = "heatDryingTime";
    // 通风烘干预设时间
    public static final transient String WIND_DRYING_TIME = "windDryingTime";

    private static final long serialVersionUID = 8386368376085621131L;
    // 设备id
    private String deviceId;
    // 照明预设时间
    private int lightingTime;
    // 消毒预设时间
    private int sterilizingTime;
    // 热风烘干预设时间
    private int heatDryingTime;
    // 通风烘干预设时间
    private int windDryingTime;

    /**
     * Relies on super.clone(). The class implements Cloneable and its own fields are ints and one
     * String, so a field-by-field copy covers them. If CloneNotSupportedException is thrown, the
     * stack trace is printed, the error is logged, and null is returned, so callers need to check
     * the result.
     */
    @Override
    public ClotheShorseCountdown clone() {
        ClotheShorseCountdown clotheShorseCountdown = null;
        try {
            clotheShorseCountdown = (ClotheShorseCountdown) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return clotheShorseCountdown;
    }

    /**
     * Leaves deviceId null and every preset at 0 until setters run.
     */
    public ClotheShorseCountdown() {
    }

    /**
     * Arguments follow the order lighting, sterilizing, hot-air drying, ventilated drying. All
     * four are ints, so a swapped pair compiles unnoticed.
     */
    public ClotheShorseCountdown(String deviceId, int lightingTime, int sterilizingTime, int heatDryingTime, int windDryingTime) {
        this.deviceId = deviceId;
        this.lightingTime = lightingTime;
        this.sterilizingTime = sterilizingTime;
        this.heatDryingTime = heatDryingTime;
        this.windDryingTime = windDryingTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getLightingTime() {
        return lightingTime;
    }

    public void setLightingTime(int lightingTime) {
        this.lightingTime = lightingTime;
    }

    public int getSterilizingTime() {
        return sterilizingTime;
    }

    public void setSterilizingTime(int sterilizingTime) {
        this.sterilizingTime = sterilizingTime;
    }

    public int getHeatDryingTime() {
        return heatDryingTime;
    }

    public void setHeatDryingTime(int heatDryingTime) {
        this.heatDryingTime = heatDryingTime;
    }

    public int getWindDryingTime() {
        return windDryingTime;
    }

    public void setWindDryingTime(int windDryingTime) {
        this.windDryingTime = windDryingTime;
    }

    /**
     * Lists the device id and all four presets, quoting only the id; inherited fields are not
     * included.
     */
    @Override
    public String toString() {
        return "ClotheShorseCountdown{" +
                ", deviceId='" + deviceId + '\'' +
                ", lightingTime=" + lightingTime +
                ", sterilizingTime=" + sterilizingTime +
                ", heatDryingTime=" + heatDryingTime +
                ", windDryingTime=" + windDryingTime +
                '}';
    }
}
