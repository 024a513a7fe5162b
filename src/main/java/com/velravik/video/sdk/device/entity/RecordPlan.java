/*
 * Serializable entry of a recording schedule: an id, start and end times as strings, a boolean
 * array of week days and a RecordPlanState, each with a get/set pair.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.RecordPlanState;
import java.io.Serializable;

/**
 * 录像计划; the tmp fields keep the last values the device accepted
 */
public class RecordPlan implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * startTime, endTime, week and status have package access, so classes in this package can
     * change them without the setters.
     */
    String startTime;
    String endTime;
    /**
     * Stored by reference, and its length is not checked here.
     */
    boolean[] week;
    RecordPlanState status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public boolean[] getWeek() {
        return week;
    }

    public void setWeek(boolean[] week) {
        this.week = week;
    }

    public RecordPlanState getStatus() {
        return status;
    }

    public void setStatus(RecordPlanState status) {
        this.status = status;
    }

    String tmpStartTime;
    String tmpEndTime;
    /**
     * Starts as an empty array, while week stays null until set.
     */
    boolean[] tmpWeek = new boolean[0];
    RecordPlanState tmpStatus;
}
