/*
 * General push message. After the superclass has processed the data, processData reads uid,
 * deviceId and time from the JSON payload, then routes the notification to the main screen and the
 * message list to the common message page, with both dialogs off. When the JSON object is null,
 * processData sets none of these fields.
 */
package com.zenlavex.homemate.bo.infopush;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 通用推送消息
 */
public class CommonInfoPushMsg extends InfoPushMsg implements Serializable {

    private String uid;
    private String deviceId;
    private long time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public void processData() {
        // The superclass step runs first, and the JSON object read below is then taken from
        // getJsonObjectData.
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null) {
            // uid stays null when the key is missing or holds JSON null, instead of taking the
            // empty string optString would return.
            String uid = null;
            if (!jsonObject.isNull("uid")) {
                uid = jsonObject.optString("uid");
            }

            // A missing deviceId becomes the empty string, not null.
            String deviceId = jsonObject.optString("deviceId");
            // 没有时间字段时取当前时间（秒）
            int time = (int) (System.currentTimeMillis() / 1000);
            if (!jsonObject.isNull("time")) {
                // A time present in the JSON replaces the default in seconds. For example,
                // 1,700,000,000,123 ms gives 1,700,000,000. A non-numeric value yields 0.
                time = jsonObject.optInt("time");
            }
            setUid(uid);
            setDeviceId(deviceId);
            setTime(time);
            /*点击通知打开主界面*/
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            /*消息页面为通用消息界面*/
            setMsgActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
            //进入应用后不弹框
            setShowDialogAfterEnterApp(false);
            //应用内不弹框
            setShowDialogOnApp(false);
        }
    }

    /**
     * log() output is appended inside the braces after time, with no separator.
     */
    @Override
    public String toString() {
        return "CommonInfoPushMsg{" +
                "uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", time=" + time +
                log() + '}';
    }
}
