/*
 * Bean for one device status record. It has the same fields as MessageSecurity except params, and
 * its key is named messageId. Getters and setters store values without checks. getDoorUser adds a
 * lookup by passing this record to DoorUserDao.getInstance().getDoorUserByRecord.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 设备状态记录(门锁开门记录等)
 */
public class StatusRecord extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String messageId;
    /**
     * A plain int beside messageId; nothing here keeps it unique or ordered.
     */
    private int sequence;
    private String deviceId;
    private String userId;
    private String familyId;
    private String text;
    private int readType;
    /**
     * An int time, so values above 2147483647 do not fit.
     */
    private int time;
    /**
     * value1 to value4 default to 0, so an unset value reads the same as a stored 0.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int deviceType;
    /**
     * An int flag with no range check; it defaults to 0.
     */
    private int isPush;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getReadType() {
        return readType;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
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

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    @Override
    public String toString() {
        // Lists all fourteen fields in declaration order, then the BaseBo text.
        return "StatusRecord{" + "messageId=" + messageId + ", " + "sequence=" + sequence + ", " + "deviceId=" + deviceId + ", " + "userId=" + userId + ", " + "familyId=" + familyId + ", " + "text=" + text + ", " + "readType=" + readType + ", " + "time=" + time + ", " + "value1=" + value1 + ", " + "value2=" + value2 + ", " + "value3=" + value3 + ", " + "value4=" + value4 + ", " + "deviceType=" + deviceType + ", " + "isPush=" + isPush + "}" + super.toString();
    }

    /**
     * The lock user this record names (DoorUserDao.getDoorUserByRecord), or null.
     */
    public DoorUserData getDoorUser() {
        // Nothing is cached: each call asks the DAO again with this record, so the result follows
        // the DAO's current data and the record's current fields, and every call costs one lookup.
        return com.zenlavex.homemate.dao.DoorUserDao.getInstance().getDoorUserByRecord(this);
    }
}
