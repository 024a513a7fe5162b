/*
 * Holds an air-conditioner panel's state, packed as bit fields in value1 and value2 and read or
 * written through ByteUtil. Each named getter decodes its value from the packed ints and keeps it
 * in the matching plain field. Each named setter encodes into the packed int and, except
 * setTemperature, also updates that field. value3 and value4 are stored as given. A static
 * getInstance hands out one shared object for callers that do not build their own.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.ByteUtil;

import java.io.Serializable;

/**
 * 空调面板状态，各状态按位保存在value1、value2中
 */
public class Acpanel implements Serializable {

    /**
     * These decoded values change only in the constructors, getters and setters, and toString
     * prints them, so they can differ from what value1 and value2 hold right now.
     */
    private int lock;
    private int onoff;
    private int temperature;
    private int model;
    private int windLevel;

    /**
     * Packed state starts at zero in both constructors, so a getter called before any setter or
     * setValue call decodes from zero rather than returning the constructor defaults.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;

    private static Acpanel mAcpanel = null;

    public Acpanel(int lock, int onoff, int temperature, int model, int windLevel) {
        this.lock = lock;
        this.onoff = onoff;
        this.temperature = temperature;
        this.model = model;
        this.windLevel = windLevel;
    }

    /**
     * The first call builds the instance with the same defaults as the no-argument constructor,
     * and later calls return that same object.
     */
    public static Acpanel getInstance() {
        if (mAcpanel == null) {
            mAcpanel = new Acpanel(1, 0, 25, 0, 5);
            return mAcpanel;
        } else {
            return mAcpanel;
        }
    }

    public Acpanel() {
        lock = 1;
        onoff = 0;
        temperature = 25;
        model = 0;
        windLevel = 5;
    }

    public int getLock() {
        lock = ByteUtil.fromValue2getLockStatus(this.value2);
        return lock;
    }

    public void setLock(int lock) {
        this.value2 = ByteUtil.setLockStatusToValue2(this.value2, lock);
        this.lock = lock;
    }

    public int getOnoff() {
        onoff = ByteUtil.fromValue1getOnOffStatus(this.value1);
        return onoff;
    }

    public void setOnoff(int onoff) {
        this.value1 = ByteUtil.setOnOffStatusToValue1(this.value1, onoff);
        this.onoff = onoff;
    }

    public int getTemperature() {
        temperature = ByteUtil.formValue2getTemperature(this.value2);
        return temperature;
    }

    public int getSetTemperature() {
        // The decoded field is an offset from 16, e.g. a raw 9 gives 25.
        temperature = ByteUtil.formValue2getSetTemperature(this.value2) + 16;
        return temperature;
    }

    /**
     * The decoding is the same as the no-argument form: a raw 9 gives 19 for subtype 36 and 25 for
     * any other subtype.
     */
    public int getSetTemperature(int deviceSubType) {
        // 设备类型36的设定温度从10度起算，其余从16度起算
        if (deviceSubType == 36) {
            temperature = ByteUtil.formValue2getSetTemperature(this.value2) + 10;
        } else {
            temperature = ByteUtil.formValue2getSetTemperature(this.value2) + 16;
        }

        return temperature;
    }

    public void setTemperature(int temperature) {
        // Only value2 changes here; the temperature field keeps its old value until getTemperature
        // or getSetTemperature runs.
        this.value2 = ByteUtil.setTemperatureToValue2(this.value2, temperature);

    }

    public int getModel() {
        model = ByteUtil.fromValue1getModel(this.value1);
        return model;
    }

    public void setModel(int model) {
        this.value1 = ByteUtil.setModelToValue1(this.value1, model);
        this.model = model;
    }

    public int getWindLevel() {
        windLevel = ByteUtil.fromValue1getWindLevel(this.value1);
        return windLevel;
    }

    public void setWindLevel(int windLevel) {
        this.value1 = ByteUtil.setWindLevelToValue1(this.value1, windLevel);
        this.windLevel = windLevel;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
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

    @Override
    public String toString() {
        return "Acpanel{" +
                "lock=" + lock +
                ", onoff=" + onoff +
                ", temperature=" + temperature +
                ", model=" + model +
                ", windLevel=" + windLevel +
                ", value1=" + value1 +
                ", value2=" + value2 +
                ", value3=" + value3 +
                ", value4=" + value4 +
                '}';
    }
}
