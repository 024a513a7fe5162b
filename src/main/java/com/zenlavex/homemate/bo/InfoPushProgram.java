/*
 * Push message about a program notice for a device. After the parent's processing, processData
 * copies uid, deviceId and time from the JSON object. It also sets the notification, message and
 * dialog screen classes, setting showDialogOnApp but clearing showDialogAfterEnterApp.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

public class InfoPushProgram extends InfoPushMsg implements Serializable {

    private String uid;
    private String deviceId;
    private long time;

    public InfoPushProgram() {
    }

    public InfoPushProgram(String uid, String deviceId, long time) {
        this.uid = uid;
        this.deviceId = deviceId;
        this.time = time;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null) {
            setUid(jsonObject.optString("uid"));
            setDeviceId(jsonObject.optString("deviceId"));
            // time is read with optInt and widened into the long field; a missing or non-numeric
            // value gives 0.
            setTime(jsonObject.optInt("time"));
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
            setShowDialogActivityUrl("com.zenlavex.homemate.device.magiccube.epg.ProgramInfoPushDialogActivity");
            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(true);
        }
    }

    @Override
    public String toString() {
        // The text form lists uid, deviceId and time, then the log() output.
        return "InfoPushProgram{" +
                "uid='" + uid + '\'' +
                "deviceId='" + deviceId + '\'' +
                ", time=" + time +
                log() +
                '}';
    }
}
