/*
 * Turns a pushed countdown message into fields: processData lets InfoPushMsg handle the common
 * part, then reads the countdown id, status, pause flag, start time, device id and duration from
 * the JSON data and sets the notification and message activity names. The duration is kept as an
 * end time in seconds, while the constructor fills the same fields directly without conversion.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

public class InfoPushCountdownInfo extends InfoPushMsg implements Serializable{
    private static final long serialVersionUID = -1648806484096083480L;

    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 定时id
     */
    public static final transient String COUNTDOWN_ID = "countdownId";
    private String countdownId;
    /**
     * 开始时间
     */
    public static final transient String START_TIME = "startTime";
    /**
     * 开始执行时间
     */
    private int startTime;
    /**
     * 持续的时间
     */
    private int time;
    /**
     * 是否是定时暂停
     */
    private int isPause;
    /**
     * 状态
     */
    private int status;

    public InfoPushCountdownInfo() {
    }

    /**
     * Stores time as given, without the startTime + minutes × 60 conversion that processData
     * applies.
     */
    public InfoPushCountdownInfo(String deviceId, String countdownId, int startTime, int time, int isPause, int status) {
        this.deviceId = deviceId;
        this.countdownId = countdownId;
        this.startTime = startTime;
        this.time = time;
        this.isPause = isPause;
        this.status = status;
    }

    /**
     * Overrides InfoPushMsg's accessor so the device id lives in this class's own field.
     */
    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCountdownId() {
        return countdownId;
    }

    public void setCountdownId(String countdownId) {
        this.countdownId = countdownId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void processData() {
        // Runs the superclass handling first, before the JSON data is read below.
        super.processData();
        JSONObject json = getJsonObjectData();
        // With no JSON data the fields keep their earlier values. optInt gives 0 and optString
        // gives an empty string for missing keys; for startTime 1000 and a pushed time of 5, the
        // end time stored below is 1000 + 5 × 60 = 1300, and a missing time leaves it equal to
        // startTime.
        if (json != null) {
            setCountdownId(json.optString(COUNTDOWN_ID));
            setStatus(json.optInt("status"));
            // time and isPause are read with inline literals as well. The pushed time is in
            // minutes; it is kept as the end time in seconds, which InfoPush turns back into
            // minutes from startTime.
            setTime(json.optInt(START_TIME) + json.optInt("time") * 60);
            setIsPause(json.optInt("isPause"));
            setStartTime(json.optInt(START_TIME));
            setDeviceId(json.optString("deviceId"));
            // The notification and message targets are set by class name, and both dialog flags
            // are turned off for this push.
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(false);
        }
    }

    /**
     * Ends with the text from the inherited log() and does not call super.toString().
     */
    @Override
    public String toString() {
        return "InfoPushCountdownInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", countdownId='" + countdownId + '\'' +
                ", startTime=" + startTime +
                ", time=" + time +
                ", isPause=" + isPause +
                ", status=" + status +
                log() +
                '}';
    }
}
