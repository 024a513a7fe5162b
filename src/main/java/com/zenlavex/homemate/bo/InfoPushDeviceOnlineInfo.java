/*
 * Holds a device's online or offline push message. processData first runs the parent's processing,
 * then copies deviceId and the online flag out of the message's JSON object. It also sets the
 * screen class names the message points to, with both dialog flags turned off. The two-argument
 * constructor builds one directly, without any JSON.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 设备上下线数据
 */
public class InfoPushDeviceOnlineInfo extends InfoPushMsg implements Serializable {
    private static final long serialVersionUID = 2330248796302318435L;

    /**
     * Key of the online flag in the push JSON. processData reads it with optInt, so a missing or
     * non-numeric value gives 0.
     */
    public static final transient String ONLIME = "online";
    private String deviceId;
    private int online;

    public InfoPushDeviceOnlineInfo() {
    }

    public InfoPushDeviceOnlineInfo(String deviceId, int online) {
        this.deviceId = deviceId;
        this.online = online;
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

    /**
     * 获取上下线标志。
     *
     * @return
     */
    public int getOnline() {
        return online;
    }

    /**
     * 设置上下线标志。
     *
     * @param online
     */
    public void setOnline(int online) {
        this.online = online;
    }

    @Override
    public void processData() {
        super.processData();

        JSONObject jsonObject = getJsonObjectData();
        // When getJsonObjectData() returns null, no field is set here, including the screen
        // targets and dialog flags.
        if (jsonObject != null) {
            setDeviceId(jsonObject.optString("deviceId"));
            setOnline(jsonObject.optInt(ONLIME));
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(false);
        }
    }

    @Override
    public String toString() {
        return "InfoPushDeviceOnlineInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", online=" + online +
                '\'' +
                log() +
                '}';
    }

}
