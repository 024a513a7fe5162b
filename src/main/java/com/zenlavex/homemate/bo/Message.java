/*
 * Bean for one device message: message, user and device ids, the text, and int fields for read
 * type, time, device type and four generic values. All of them pass through setters without
 * checks. The class extends BaseBo, and toString adds the parent's text after its own fields.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 设备消息
 */
public class Message extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String messageId;
    private String userId;
    private String deviceId;
    private String text;
    private int readType;
    /**
     * Stored as an int, so it holds at most 2147483647; PayloadData.createTime, by contrast, is a
     * long.
     */
    private int time;
    private int deviceType;
    /**
     * value1 to value4 are plain ints that default to 0, so an unset value cannot be told apart
     * from a stored 0.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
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
        // An instance with only messageId m1 set prints Message{messageId=m1, userId=null, …
        // value4=0}, followed by the BaseBo text.
        return "Message{" + "messageId=" + messageId + ", " + "userId=" + userId + ", " + "deviceId=" + deviceId + ", " + "text=" + text + ", " + "readType=" + readType + ", " + "time=" + time + ", " + "deviceType=" + deviceType + ", " + "value1=" + value1 + ", " + "value2=" + value2 + ", " + "value3=" + value3 + ", " + "value4=" + value4 + "}" + super.toString();
    }
}
