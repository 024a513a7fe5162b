/*
 * Push message for a timer switch setting. After the parent's processing, processData copies
 * deviceId and status from the JSON object. It routes the notification to the main activity and
 * the message to the common message screen, with both dialog flags off.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 定时开关设置数据
 */
public class InfoPushTimerSetInfo extends InfoPushMsg implements Serializable {
    private String deviceId;
    private int status;

    public InfoPushTimerSetInfo() {
    }

    public InfoPushTimerSetInfo(String deviceId, int status) {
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

    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null) {
            setDeviceId(jsonObject.optString("deviceId"));
            // status comes through optInt, so a missing or non-numeric value reads as 0.
            setStatus(jsonObject.optInt("status"));
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(false);
        }
    }

    @Override
    public String toString() {
        // The text form lists deviceId and status, then the log() output.
        return "InfoPushTimerSetInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", status=" + status +
                log() +
                '}';
    }
}
