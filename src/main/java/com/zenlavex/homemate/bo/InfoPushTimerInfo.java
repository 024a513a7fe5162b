/*
 * Turns a timer push message into typed fields. processData first lets the parent class process
 * the message, then reads the JSON object the parent exposes and copies the timer id, status,
 * time, order and four values into this object. Getters and setters only store values, and
 * toString prints the timer fields followed by the parent's text.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 定时执行的推送消息：哪个定时(timingId)在time执行了什么动作(order和value1-4)，status为定时的暂停状态
 */
public class InfoPushTimerInfo extends InfoPushMsg implements Serializable {

    private static final long serialVersionUID = 1L;
    private String timingId;
    private int status;
    private int time;
    /**
     * Starts as the empty string, so toString shows order= rather than order=null before any data
     * is read.
     */
    private String order = "";
    private int value1;
    private int value2;
    private int value3;
    private int value4;

    /**
     * 从推送的data里读出定时的字段；没有的字段保持默认值
     */
    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        // With no JSON object, every field keeps its previous value.
        if (jsonObject != null) {
            // optString and optInt do not throw on a missing key. An absent string becomes the
            // empty string and an absent number becomes 0, so data {"timingId":"t1","time":30}
            // sets timingId t1 and time 30, resets status and value1 to value4 to 0, and sets
            // order to the empty string.
            setTimingId(jsonObject.optString("timingId"));
            setStatus(jsonObject.optInt("status"));
            // The has check means an absent deviceId keeps the value already set, rather than
            // being overwritten with the empty string as the other string fields are.
            if (jsonObject.has("deviceId")) {
                setDeviceId(jsonObject.optString("deviceId"));
            }
            setTime(jsonObject.optInt("time"));
            setOrder(jsonObject.optString("order"));
            setValue1(jsonObject.optInt("value1"));
            setValue2(jsonObject.optInt("value2"));
            setValue3(jsonObject.optInt("value3"));
            setValue4(jsonObject.optInt("value4"));
        }
    }

    public String getTimingId() {
        return timingId;
    }

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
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
        return "InfoPushTimerInfo{" + "timingId=" + timingId + ", status=" + status + ", time=" + time
                + ", order=" + order + ", value1=" + value1 + ", value2=" + value2 + ", value3=" + value3
                + ", value4=" + value4 + "}" + super.toString();
    }
}
