/*
 * Turns a device property report push into fields and, for payload type 12, plays the lock sound.
 * processData reads deviceId, time, deviceType, subDeviceType and an optional alarm flag from the
 * JSON object. When a payload is present, Gson parses it into PayloadData, and the sound plays
 * through one SoundPool shared by every instance. The message then points at the security message,
 * sensor record and sensor dialog screens. value1 to value4, online, alarmType and payloadData are
 * filled only by the constructor or the setters.
 */
package com.zenlavex.homemate.bo;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.google.gson.Gson;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.vihomelib.R;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 设备属性上报数据
 */
public class InfoPushPropertyReportInfo extends InfoPushMsg implements Serializable {
    private static final long serialVersionUID = -4688036355774472744L;

    /**
     * Keys of the alarm flag and of the nested payload in the push JSON.
     */
    public static final transient String IS_ALARM = "isAlarm";
    public static final transient String PAYLOAD = "payload";

    private int value1;
    private int value2;
    private int value3;
    private int value4;

    private int online;
    private int alarmType;//报警类型

    private int isAlarm;//报警标识

    private int time;
    private String deviceId;

    private PayloadData payloadData;

    private int deviceType;

    private int subDeviceType;

    /**
     * Static, so the one pool and its loaded sample outlive any single message and are shared by
     * every instance in the process. It stays null until a type-12 payload arrives while a context
     * is available.
     */
    private static SoundPool lockSoundPool;

    /**
     * 获取deviceType
     *
     * @return deviceType
     */
    public int getDeviceType() {
        return deviceType;
    }

    /**
     * 设置deviceType
     *
     * @param deviceType
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getSubDeviceType() {
        return subDeviceType;
    }

    public void setSubDeviceType(int subDeviceType) {
        this.subDeviceType = subDeviceType;
    }

    public InfoPushPropertyReportInfo() {
    }

    public InfoPushPropertyReportInfo(String serialId, String uid, int dataVersion, long modifyTime, String deviceId, int value1,
                                      int value2, int value3, int value4, int online, int alarmType) {
        // Of the constructor's arguments, only deviceId, the four values, online and alarmType are
        // stored.
        this.deviceId = deviceId;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.online = online;
        this.alarmType = alarmType;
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

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public PayloadData getPayloadData() {
        return payloadData;
    }

    public void setPayloadData(PayloadData payloadData) {
        this.payloadData = payloadData;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null) {
            // Values go into locals first and are stored only after the payload step, so no field
            // changes until the sound handling is done.
            String deviceId = jsonObject.optString("deviceId");
            int time = jsonObject.optInt("time");
            int deviceType = jsonObject.optInt("deviceType");
            int subDeviceType = jsonObject.optInt("subDeviceType");
            // isNull is true both for a missing key and for JSON null, so in either case the alarm
            // flag stays 0. Otherwise optInt returns 0 for a non-numeric value.
            int isAlarm = 0;
            if (!jsonObject.isNull(IS_ALARM)) {
                isAlarm = jsonObject.optInt(IS_ALARM);
            }

            // optString on a nested object yields its JSON text, which Gson then maps onto
            // PayloadData. Without the key, the sound step is skipped.
            if (!jsonObject.isNull(PAYLOAD)) {
                Gson gson = new Gson();
                // Gson returns null for an empty string or the JSON literal null; such a payload
                // is treated as having no lock state.
                PayloadData payloadData = gson.fromJson(jsonObject.optString(PAYLOAD), PayloadData.class);
                // 类型12时播放门锁提示音
                if (payloadData != null && payloadData.getType() == 12) {

                    // With no application context the pool is not created, so a later type-12 push
                    // tries again.
                    Context context = ViHomeApplication.getContext();
                    if (lockSoundPool != null) {
                        // The lock sound's one SoundPool is built on the first matching push and
                        // kept; later pushes play its loaded sample 1 again.
                        lockSoundPool.play(1, 1, 1, 0, 0, 1);
                    } else if (context != null) {
                        // Ten streams on the system audio stream. The sample loads asynchronously,
                        // so on the first push it plays from the load-complete listener rather
                        // than right away.
                        SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
                        lockSoundPool = soundPool;
                        soundPool.load(context, R.raw.lock, 1);
                        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                soundPool.play(1, 1, 1, 0, 0, 1);
                            }
                        });
                    }
                }
            }
            setIsAlarm(isAlarm);
            setDeviceId(deviceId);
            setTime(time);
            setDeviceType(deviceType);
            setSubDeviceType(subDeviceType);

            // The notification goes to the main activity and the message to the security screen,
            // and both a scheme target and a dialog screen are set. The dialog is requested while
            // in the app but not on entering it.
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.security.SecurityMessageActivity");
            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(true);
            setMsgSchemeUrl("com.zenlavex.homemate.message.SensorStatusRecordActivity");
            setShowDialogActivityUrl("com.zenlavex.homemate.device.manage.SensorDialogActivity");
        }
    }

    @Override
    public String toString() {
        // The text form leaves out isAlarm, subDeviceType and the payload.
        return "PushPropertyReportInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", value1=" + value1 +
                ", value2=" + value2 +
                ", value3=" + value3 +
                ", value4=" + value4 +
                ", online=" + online +
                ", alarmType=" + alarmType +
                ", time=" + time +
                ", deviceType=" + deviceType +
                log() +
                '}';
    }

}
