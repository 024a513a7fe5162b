/*
 * Bean for a timed action. Because it extends Action, the command, device and value fields come
 * from the parent, and this class adds the schedule (hour, minute, second, week), ids, display
 * order, a pause flag and type fields. setAction copies a chosen Action's target and command
 * fields onto this timing, so one object carries both when the action runs and what it does.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 定时：在hour:minute:second按week重复执行的设备动作，timingType 0普通定时、2订阅定时
 */
public class Timing extends Action implements Serializable {

    private static final long serialVersionUID = 1L;
    private String timingId;
    private String timingGroupId;
    private int showIndex;
    /**
     * An int flag, 0 by default, with no range check.
     */
    private int isPause;
    /**
     * hour, minute and second are separate ints with no range check, so values such as 25 or 61
     * are stored as given.
     */
    private int hour;
    private int minute;
    private int second;
    private int week;
    private int timingType;
    private String resourceId;
    private int typeId;
    private int isHD;

    public String getTimingId() {
        return timingId;
    }

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    public String getTimingGroupId() {
        return timingGroupId;
    }

    public void setTimingGroupId(String timingGroupId) {
        this.timingGroupId = timingGroupId;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getTimingType() {
        return timingType;
    }

    public void setTimingType(int timingType) {
        this.timingType = timingType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getIsHD() {
        return isHD;
    }

    public void setIsHD(int isHD) {
        this.isHD = isHD;
    }

    @Override
    public String toString() {
        // Prints the twelve timing fields, then Action's text through super.toString().
        return "Timing{" + "timingId=" + timingId + ", " + "timingGroupId=" + timingGroupId + ", " + "showIndex=" + showIndex + ", " + "isPause=" + isPause + ", " + "hour=" + hour + ", " + "minute=" + minute + ", " + "second=" + second + ", " + "week=" + week + ", " + "timingType=" + timingType + ", " + "resourceId=" + resourceId + ", " + "typeId=" + typeId + ", " + "isHD=" + isHD + "}" + super.toString();
    }

    /**
     * Takes the chosen action (its device: uid and deviceId, set by TimingContext; command,
     * values, IR data, action name); the timing's time stays. A null action changes nothing.
     */
    public void setAction(Action action) {
        if (action == null) {
            return;
        }
        // uid decides whether the target changes. With a non-null uid, uid and deviceId are both
        // taken together, even when deviceId is null; with a null uid, the timing keeps its
        // current device. Example: a timing on device d1 given an action with a null uid and
        // command on keeps d1 and now carries command on.
        if (action.getUid() != null) {
            setUid(action.getUid());
            setDeviceId(action.getDeviceId());
        }
        // The remaining fields are copied unconditionally, nulls and zeros included, so anything
        // left empty on the action clears the timing's value; other Action state is not copied
        // here.
        setCommand(action.getCommand());
        setValue1(action.getValue1());
        setValue2(action.getValue2());
        setValue3(action.getValue3());
        setValue4(action.getValue4());
        setFreq(action.getFreq());
        setPluseNum(action.getPluseNum());
        setPluseData(action.getPluseData());
        setActionName(action.getActionName());
    }
}
