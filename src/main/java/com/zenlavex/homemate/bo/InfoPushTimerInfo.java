package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.push.InfoPushMsg;
import java.io.Serializable;

/**
 * 定时执行的推送消息
 */
public class InfoPushTimerInfo implements Serializable {

    private InfoPushMsg pushMsg;
    private String order;
    private String timingId;
    private int status;
    private String deviceId;
    private int time;
    private int value1;
    private int value2;
    private int value3;
    private int value4;

    public InfoPushMsg getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(InfoPushMsg pushMsg) {
        this.pushMsg = pushMsg;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    @Override
    public String toString() {
        return "InfoPushTimerInfo{" + "pushMsg=" + pushMsg + ", " + "order=" + order + ", " + "timingId=" + timingId + ", " + "status=" + status + ", " + "deviceId=" + deviceId + ", " + "time=" + time + ", " + "value1=" + value1 + ", " + "value2=" + value2 + ", " + "value3=" + value3 + ", " + "value4=" + value4 + "}";
    }
}
