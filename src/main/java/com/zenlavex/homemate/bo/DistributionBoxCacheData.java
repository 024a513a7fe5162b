/*
 * Holds one cached reading of a distribution box's electrical data: mains voltage, current,
 * frequency, power, power factor, energy, thresholds and alarm masks, tied to a device id, a uid
 * and an extended address. All readings are plain ints set and read through accessors with no unit
 * conversion or checks. The string constants are the key names for some of these fields.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 配电箱缓存数据
 *
 */
public class DistributionBoxCacheData extends BaseBo implements Serializable {
    private static final long serialVersionUID = -4116463236377027861L;

    /**
     * 过电压值
     */
    public static final transient String VOLTAGE_OVERLOAD = "voltageOverload";

    /**
     * Key for extAddr; the other keys here likewise spell their field names, except
     * ALARM_MASK_16BIT, whose value begins with a capital A.
     */
    public static final transient String EXTADDR = "extAddr";

    public static final transient String CURRENT_OVERLOAD = "currentOverload";

    /**
     * 有功
     */
    public static final transient String POWER = "power";

    /**
     * 功率因数
     */
    public static final transient String POWER_FACTOR = "powerFactor";

    /**
     * 掩码alarmMask_16bit
     */
    public static final transient String ALARM_MASK_16BIT = "AlarmMask_16bit";

    /**
     * 主交流报警掩码
     */
    public static final transient String MAINS_ALARM_MASK = "mainsAlarmMask";

    public static final transient String MAINS_CURRENT = "mainsCurrent";

    /**
     * 交流电压
     */
    public static final transient String MAINS_VOLTAGE = "mainsVoltage";

    /**
     * Raw value as received; no unit or scale is applied anywhere in this class.
     */
    private int voltageOverload;

    /**
     * 最大电流阈值
     */
    private int currentMaxThreshold;

    /**
     * Like voltageOverload, a raw int with no check against currentMaxThreshold.
     */
    private int currentOverload;

    /**
     * 设备Id
     */
    private String deviceId;

    /**
     * 换向不过零点有功电能计量
     */
    private int energy;

    /**
     * 主交流报警掩码
     */
    private int mainsAlarmMask;

    /**
     * Like the other mains readings below, kept as a raw int that defaults to 0 when never set, so
     * 0 cannot be told apart from a missing reading.
     */
    private int mainsCurrent;

    private int mainsFrequency;

    private int mainsVoltage;

    private int mainsVoltageDwellTripPoint;

    private int mainsVoltageMaxThreshold;

    /**
     * Minimum threshold; the lower-case t in the name carries into its getter and setter,
     * getMainsVoltageMinthreshold.
     */
    private int mainsVoltageMinthreshold;

    /**
     * The power accessors sit above their field; they read and write the power field declared just
     * below.
     */
    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    private int power;

    private int powerFactor;

    /**
     * 自检标志
     */
    private int selfCheckFlag;

    /**
     * 对应用户
     */
    private String uid;

    /**
     * Bit mask kept as an int; no bits are tested here, and toString leaves it out.
     */
    private int alarmMask_16bit;

    /**
     * Extended address text; toString leaves it out as well.
     */
    private String extAddr;

    /**
     * Leaves every int at 0 and every string null until the setters fill them.
     */
    public DistributionBoxCacheData() {
    }

    public int getMainsAlarmMask() {
        return mainsAlarmMask;
    }

    public int getCurrentMaxThreshold() {
        return currentMaxThreshold;
    }

    public void setCurrentMaxThreshold(int currentMaxThreshold) {
        this.currentMaxThreshold = currentMaxThreshold;
    }

    public int getCurrentOverload() {
        return currentOverload;
    }

    public void setCurrentOverload(int currentOverload) {
        this.currentOverload = currentOverload;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    /**
     * Stores the whole mask as given; nothing here splits it into bits.
     */
    public void setMainsAlarmMask(int mainsAlarmMask) {
        this.mainsAlarmMask = mainsAlarmMask;
    }

    public int getAlarmMask_16bit() {
        return alarmMask_16bit;
    }

    public void setAlarmMask_16bit(int alarmMask_16bit) {
        this.alarmMask_16bit = alarmMask_16bit;
    }

    public int getMainsCurrent() {
        return mainsCurrent;
    }

    public void setMainsCurrent(int mainsCurrent) {
        this.mainsCurrent = mainsCurrent;
    }

    public int getMainsFrequency() {
        return mainsFrequency;
    }

    public void setMainsFrequency(int mainsFrequency) {
        this.mainsFrequency = mainsFrequency;
    }

    public int getMainsVoltage() {
        return mainsVoltage;
    }

    public void setMainsVoltage(int mainsVoltage) {
        this.mainsVoltage = mainsVoltage;
    }

    public int getMainsVoltageDwellTripPoint() {
        return mainsVoltageDwellTripPoint;
    }

    public void setMainsVoltageDwellTripPoint(int mainsVoltageDwellTripPoint) {
        this.mainsVoltageDwellTripPoint = mainsVoltageDwellTripPoint;
    }

    public int getMainsVoltageMaxThreshold() {
        return mainsVoltageMaxThreshold;
    }

    public void setMainsVoltageMaxThreshold(int mainsVoltageMaxThreshold) {
        this.mainsVoltageMaxThreshold = mainsVoltageMaxThreshold;
    }

    public int getMainsVoltageMinthreshold() {
        return mainsVoltageMinthreshold;
    }

    public void setMainsVoltageMinthreshold(int mainsVoltageMinthreshold) {
        this.mainsVoltageMinthreshold = mainsVoltageMinthreshold;
    }

    public int getPowerFactor() {
        return powerFactor;
    }

    public void setPowerFactor(int powerFactor) {
        this.powerFactor = powerFactor;
    }

    public int getSelfCheckFlag() {
        return selfCheckFlag;
    }

    public void setSelfCheckFlag(int selfCheckFlag) {
        this.selfCheckFlag = selfCheckFlag;
    }

    /**
     * Overrides the inherited accessor so the value lives in this class's own uid field; inherited
     * code that calls getUid() on this object gets that field.
     */
    @Override
    public String getUid() {
        return uid;
    }

    /**
     * Pairs with getUid: the value is written only to this class's field.
     */
    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getVoltageOverload() {
        return voltageOverload;
    }

    public void setVoltageOverload(int voltageOverload) {
        this.voltageOverload = voltageOverload;
    }

    public String getExtAddr() {
        return extAddr;
    }

    public void setExtAddr(String extAddr) {
        this.extAddr = extAddr;
    }
    /**
     * Lists every reading and the ids except alarmMask_16bit and extAddr, and does not append
     * super.toString().
     */
    @Override
    public String toString() {
        return "DistributionBoxCacheData{" +
                "voltageOverload=" + voltageOverload +
                ", currentMaxThreshold=" + currentMaxThreshold +
                ", currentOverload=" + currentOverload +
                ", deviceId='" + deviceId + '\'' +
                ", energy=" + energy +
                ", mainsAlarmMask=" + mainsAlarmMask +
                ", mainsCurrent=" + mainsCurrent +
                ", mainsFrequency=" + mainsFrequency +
                ", mainsVoltage=" + mainsVoltage +
                ", mainsVoltageDwellTripPoint=" + mainsVoltageDwellTripPoint +
                ", mainsVoltageMaxThreshold=" + mainsVoltageMaxThreshold +
                ", mainsVoltageMinthreshold=" + mainsVoltageMinthreshold +
                ", power=" + power +
                ", powerFactor=" + powerFactor +
                ", selfCheckFlag=" + selfCheckFlag +
                ", uid='" + uid + '\'' +
                '}';
    }
}
