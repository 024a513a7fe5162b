/*
 * Holds one timing group record: its id, name, the device it belongs to and a pause flag, with
 * plain getters and setters and a toString that appends the BaseBo fields after its own.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 定时组
 */
public class TimingGroup extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String timingGroupId;
    private String name;
    private String deviceId;
    /**
     * Kept as an int rather than a boolean, so it carries whatever number the record stores; a new
     * instance starts at 0.
     */
    private int isPause;

    public String getTimingGroupId() {
        return timingGroupId;
    }

    public void setTimingGroupId(String timingGroupId) {
        this.timingGroupId = timingGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    @Override
    public String toString() {
        return "TimingGroup{" + "timingGroupId=" + timingGroupId + ", " + "name=" + name + ", " + "deviceId=" + deviceId + ", " + "isPause=" + isPause + "}" + super.toString();
    }
}
