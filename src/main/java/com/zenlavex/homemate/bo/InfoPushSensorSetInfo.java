/*
 * Carries a sensor's settings push: a status, a start time and an end time as strings, and a week
 * value. After the parent's processing, processData reads these and deviceId from the JSON object.
 * It targets the main activity for the notification, the security message screen for the message,
 * and a sensor record screen as the scheme. It sets showDialogOnApp and clears
 * showDialogAfterEnterApp.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 传感器设置推送数据
 */
public class InfoPushSensorSetInfo extends InfoPushMsg implements Serializable {
    private static final long serialVersionUID = -6475237164577791145L;
    private String deviceId;
    private int status;
    private String startTime; //开始时间
    private String endTime; //结束时间
    private int week; //星期

    /**
     * Keys for the schedule fields. Because processData uses optString and optInt, missing keys
     * give empty strings for the times and 0 for week.
     */
    public static final transient String START_TIME = "startTime";
    public static final transient String END_TIME = "endTime";
    public static final transient String WEEK = "week";

    public InfoPushSensorSetInfo() {
    }

    /**
     * Leaves startTime and endTime null and week at 0; only processData or the setters fill them.
     */
    public InfoPushSensorSetInfo(String deviceId, int status) {
        this.deviceId = deviceId;
        this.status = status;
    }

    /**
     * 获取设备编号。
     *
     * @return
     */
    @Override
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 设置设备编号。
     *
     * @param deviceId
     */
    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
    public void processData() {
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        // Without a JSON object nothing changes, including the screen targets and dialog flags.
        if (jsonObject != null) {
            setDeviceId(jsonObject.optString("deviceId"));
            setStatus(jsonObject.optInt("status"));
            setStartTime(jsonObject.optString(START_TIME));
            setEndTime(jsonObject.optString(END_TIME));
            setWeek(jsonObject.optInt(WEEK));
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.security.SecurityMessageActivity");
            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(true);
            setMsgSchemeUrl("com.zenlavex.homemate.message.SensorStatusRecordActivity");
        }
    }

    @Override
    public String toString() {
        // The text form covers every field of this class plus the log() output.
        return "InfoPushTimerSetInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", status=" + status +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", week=" + week +
                log() +
                '}';
    }
}
