/*
 * A mutable, serializable holder for six per-detector int settings, with plain getters and
 * setters. No range is checked on any setter, and a new instance starts with every setting at 0.
 */
package com.velravik.video.sdk.device.entity;

import java.io.Serializable;

/**
 * 设备的报警灵敏度设置, 0 为关闭
 */
public class AlarmInfo implements Serializable {
    /**
     * Kept fixed so that Java serialization matches stored data to this class. If the value
     * changes, deserializing data written with the old value fails with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int motionDetect;
    private int soundDetect;
    private int ioDetect;
    private int coverDetect;
    private int smogDetect;
    private int otherDetect;

    public int getMotionDetect() {
        return motionDetect;
    }

    public void setMotionDetect(int motionDetect) {
        this.motionDetect = motionDetect;
    }

    public int getSoundDetect() {
        return soundDetect;
    }

    public void setSoundDetect(int soundDetect) {
        this.soundDetect = soundDetect;
    }

    public int getIoDetect() {
        return ioDetect;
    }

    public void setIoDetect(int ioDetect) {
        this.ioDetect = ioDetect;
    }

    public int getCoverDetect() {
        return coverDetect;
    }

    public void setCoverDetect(int coverDetect) {
        this.coverDetect = coverDetect;
    }

    public int getSmogDetect() {
        return smogDetect;
    }

    public void setSmogDetect(int smogDetect) {
        this.smogDetect = smogDetect;
    }

    public int getOtherDetect() {
        return otherDetect;
    }

    public void setOtherDetect(int otherDetect) {
        this.otherDetect = otherDetect;
    }
}
