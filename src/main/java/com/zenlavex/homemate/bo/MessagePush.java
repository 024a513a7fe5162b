/*
 * Bean for one push setting: string ids, int type and flag values, and a time window held as two
 * strings plus a week int. All are stored through setters without checks, and toString appends the
 * BaseBo parent's text.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 消息推送设置：某类消息(type/taskId)是否推送及推送时段
 */
public class MessagePush extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String pushId;
    private String userId;
    private int type;
    private String familyId;
    private String taskId;
    /**
     * An int id, unlike the string ids around it, so it defaults to 0 rather than null when not
     * set.
     */
    private int authorizedId;
    /**
     * An int flag rather than a boolean, so the setter accepts any int.
     */
    private int isPush;
    /**
     * startTime and endTime are raw strings whose format and order are not checked here; week sits
     * beside them as a plain int.
     */
    private String startTime;
    private String endTime;
    private int week;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(int authorizedId) {
        this.authorizedId = authorizedId;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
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

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    @Override
    public String toString() {
        // A fresh instance prints type=0, authorizedId=0, isPush=0 and week=0, with every string
        // field shown as null.
        return "MessagePush{" + "pushId=" + pushId + ", " + "userId=" + userId + ", " + "type=" + type + ", " + "familyId=" + familyId + ", " + "taskId=" + taskId + ", " + "authorizedId=" + authorizedId + ", " + "isPush=" + isPush + ", " + "startTime=" + startTime + ", " + "endTime=" + endTime + ", " + "week=" + week + "}" + super.toString();
    }
}
