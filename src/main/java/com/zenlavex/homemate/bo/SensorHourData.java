/*
 * Bean for one hourly sensor summary: family and device ids, a dataType string, boxed Float
 * average, max and min, and a time string. It extends BaseBo and appends the parent's text in
 * toString.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 传感器每小时的平均、最大、最小值
 */
public class SensorHourData extends BaseBo implements Serializable {

    private String familyId;
    private String deviceId;
    private String dataType;
    /**
     * Boxed Float rather than float, so average, max and min are each null until set, and unboxing
     * an unset one into a float throws NullPointerException.
     */
    private Float average;
    private Float max;
    private Float min;
    /**
     * Kept as a string that is not parsed or checked against any format.
     */
    private String time;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Float getAverage() {
        return average;
    }

    public void setAverage(Float average) {
        this.average = average;
    }

    public Float getMax() {
        return max;
    }

    public void setMax(Float max) {
        this.max = max;
    }

    public Float getMin() {
        return min;
    }

    public void setMin(Float min) {
        this.min = min;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Unset stats print as null, for example average=null, max=null, min=null.
        return "SensorHourData{" + "familyId=" + familyId + ", " + "deviceId=" + deviceId + ", " + "dataType=" + dataType + ", " + "average=" + average + ", " + "max=" + max + ", " + "min=" + min + ", " + "time=" + time + "}" + super.toString();
    }
}
