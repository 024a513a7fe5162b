/*
 * Carries the reply for setting, updating or deleting a linkage, and extends LinkageEvent. It is
 * built either from an existing BaseEvent or from cmd, serial and result plus the linkage details,
 * and it exposes every value through getters and setters. conditionRelation is not a constructor
 * argument, so it stays null until setConditionRelation is called.
 */
package com.zenlavex.homemate.event;

/**
 * 设置,更新,删除联动事件
 */
public class SetLinkageEvent extends LinkageEvent {
    private long updateTime;
    private String linkageId;
    private String linkageName;
    private int type;
    private String conditionRelation;

    /**
     * Leaves uid, updateTime, linkageId, linkageName and type at their defaults (null or 0), so
     * callers must fill them through the setters.
     */
    public SetLinkageEvent(BaseEvent baseEvent) {
        super(baseEvent);
    }

    public SetLinkageEvent(int cmd, long serial, int result, String uid, long updateTime,
                           String linkageId, String linkageName, int type) {
        super(cmd, serial, result);
        // uid is not declared here but inherited through the superclass chain, so getUid and
        // setUid read and write that shared field.
        this.uid = uid;
        this.updateTime = updateTime;
        this.linkageId = linkageId;
        this.linkageName = linkageName;
        this.type = type;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getConditionRelation() {
        return conditionRelation;
    }

    public void setConditionRelation(String conditionRelation) {
        this.conditionRelation = conditionRelation;
    }

    @Override
    public String toString() {
        super.toString();
        // The text lists only this class's fields, and conditionRelation is printed even when it
        // is still null.
        return "SetLinkageEvent{" +
                "uid='" + uid + '\'' +
                ", updateTime=" + updateTime +
                ", linkageId='" + linkageId + '\'' +
                ", linkageName='" + linkageName + '\'' +
                ", conditionRelation='" + conditionRelation + '\'' +
                ", type=" + type +
                '}';
    }
}
