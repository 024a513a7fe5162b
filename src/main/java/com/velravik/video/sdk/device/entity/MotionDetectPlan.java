/*
 * Serializable entry of a motion detection schedule: its number, a count and an array of week
 * days, start and end times as strings, and a plan status enum, all in plain get/set pairs.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.MotionDetectPlanStatus;
import java.io.Serializable;

/**
 * 门铃移动侦测计划
 */
public class MotionDetectPlan implements Serializable {
    private static final long serialVersionUID = 1L;

    private int no;
    /**
     * Held apart from weekArray, which is stored by reference, and neither setter checks that the
     * count matches the array length.
     */
    private int weekCount;
    private int[] weekArray;
    /**
     * Kept as strings in whatever form the caller gives. They are not parsed, and the start is not
     * checked to come before the end.
     */
    private String startTime;
    private String endTime;
    private MotionDetectPlanStatus motionDetectPlanStatus;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getWeekCount() {
        return weekCount;
    }

    public void setWeekCount(int weekCount) {
        this.weekCount = weekCount;
    }

    public int[] getWeekArray() {
        return weekArray;
    }

    public void setWeekArray(int[] weekArray) {
        this.weekArray = weekArray;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public MotionDetectPlanStatus getMotionDetectPlanStatus() {
        return motionDetectPlanStatus;
    }

    public void setMotionDetectPlanStatus(MotionDetectPlanStatus motionDetectPlanStatus) {
        this.motionDetectPlanStatus = motionDetectPlanStatus;
    }
}
