/*
 * Extends the clothes-horse status snapshot with four int durations for lighting, sterilizing,
 * heat drying and wind drying, each with a getter and setter. toString prints these four and then
 * appends the parent's toString, so one call logs the whole state.
 */
package com.zenlavex.homemate.bo.clotheshorse;


import java.io.Serializable;

/**
 * 晾衣架的全部状态：状态快照加上照明、消毒、烘干、风干的定时时长
 */
public class ClotheShorseAllStatus extends ClotheShorseStatus implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * All four durations start at 0 when not set, and no range check is made, so any int,
     * including a negative one, is stored as given.
     */
    private int lightingTime;
    private int sterilizingTime;
    private int heatDryingTime;
    private int windDryingTime;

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

    @Override
    public String toString() {
        return "ClotheShorseAllStatus{" + "lightingTime=" + lightingTime + ", " + "sterilizingTime=" + sterilizingTime + ", " + "heatDryingTime=" + heatDryingTime + ", " + "windDryingTime=" + windDryingTime + "}" + super.toString();
    }
}
