/*
 * Serializable motion detection settings: an on/off switch enum, a region count with a region
 * array, and a detect length and a stay time, each of those two paired with a has- flag. Each flag
 * and its value are set separately and never checked against each other.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.MotionDetectSwitch;
import java.io.Serializable;

/**
 * 门铃移动侦测设置
 */
public class MotionDetectInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private MotionDetectSwitch motionDetectSwitch;
    /**
     * Held apart from regionArray, which is stored by reference, and no setter makes the count
     * equal the array length.
     */
    private int regionCount;
    private int[] regionArray;
    private boolean hasDetectLength;
    /**
     * Stays 0 until set, whatever hasDetectLength holds, and has no range check.
     */
    private int detectLength;
    private boolean hasStayTime;
    private int stayTime;

    public MotionDetectSwitch getMotionDetectSwitch() {
        return motionDetectSwitch;
    }

    public void setMotionDetectSwitch(MotionDetectSwitch motionDetectSwitch) {
        this.motionDetectSwitch = motionDetectSwitch;
    }

    public int getRegionCount() {
        return regionCount;
    }

    public void setRegionCount(int regionCount) {
        this.regionCount = regionCount;
    }

    public int[] getRegionArray() {
        return regionArray;
    }

    public void setRegionArray(int[] regionArray) {
        this.regionArray = regionArray;
    }

    public boolean isHasDetectLength() {
        return hasDetectLength;
    }

    public void setHasDetectLength(boolean hasDetectLength) {
        this.hasDetectLength = hasDetectLength;
    }

    public int getDetectLength() {
        return detectLength;
    }

    public void setDetectLength(int detectLength) {
        this.detectLength = detectLength;
    }

    public boolean isHasStayTime() {
        return hasStayTime;
    }

    public void setHasStayTime(boolean hasStayTime) {
        this.hasStayTime = hasStayTime;
    }

    public int getStayTime() {
        return stayTime;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }
}
