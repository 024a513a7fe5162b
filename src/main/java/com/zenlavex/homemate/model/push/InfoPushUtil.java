/*
 * Static helpers that classify push types and turn the JSON data of a push into business objects.
 * Two predicates tell a caller whether a given type code needs a user-message query or a
 * last-message query. Each parser reads fixed keys from a JSONObject through opt getters, so an
 * absent key yields "" or 0 rather than an exception. The parsers do not call one another, and the
 * caller picks one by type. The property-report parser also plays a lock sound through a SoundPool
 * held in a static field, so it keeps state between calls and needs a Context.
 */
package com.zenlavex.homemate.model.push;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.google.gson.Gson;
import com.zenlavex.homemate.bo.InfoPushCountdownInfo;
import com.zenlavex.homemate.bo.InfoPushDeviceOnlineInfo;
import com.zenlavex.homemate.bo.InfoPushInviteFamilyResponseInfo;
import com.zenlavex.homemate.bo.InfoPushProgram;
import com.zenlavex.homemate.bo.InfoPushPropertyReportInfo;
import com.zenlavex.homemate.bo.InfoPushSensorSetInfo;
import com.zenlavex.homemate.bo.InfoPushTimerInfo;
import com.zenlavex.homemate.bo.InfoPushTimerSetInfo;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.infopush.CommonInfoPushMsg;
import com.zenlavex.homemate.bo.infopush.InfoPushHubUpdateMsg;
import com.zenlavex.vihomelib.R;

import org.json.JSONObject;

/**
 * 消息推送工具类
 */
public class InfoPushUtil {

    /**
     * Stays null until parsePropertyReportInfo first sees a payload of type 12. After that, the
     * same pool is kept for the life of the process and is used to replay the sound.
     */
    private static SoundPool lockSoundPool;

    /**
     * Every member is static, so an instance carries no state.
     */
    public InfoPushUtil() {
    }

    /**
     * Returns true for exactly the 17 codes listed below. For example, COUNTDOWN_PUSH_TYPE (11)
     * gives true, while COUNTDOWN_ACTIVATE_PUSH_TYPE (10), DEVICE_TIMER_SET_PUSH_TYPE (4) and
     * WATER_PURIFICATION_DRINK_REMIND (44) give false.
     */
    public static boolean isNeedQueryUserMessageType(int type) {

        if (type == InfoPushType.TIMER_PUSH_TYPE
                || type == InfoPushType.PROPERTYREPORT_PUSH_TYPE
                || type == InfoPushType.COUNTDOWN_PUSH_TYPE
                || type == InfoPushType.DEVICE_LOCK_PUSH_TYPE
                || type == InfoPushType.DEVICE_LOCKED_PUSH_TYPE
                || type == InfoPushType.POWER_MONTH
                || type == InfoPushType.POWER_TOO_LARGE
                || type == InfoPushType.DEVICE_SMART_CAMERA_WARN
                || type == InfoPushType.ALLONE_SUBSCRIBE
                || type == InfoPushType.GAS_ALARM
                || type == InfoPushType.ENERGY_REMIND_PUSH_TYPE
                || type == InfoPushType.LOW_POWER_PUSH_TYPE
                || type == InfoPushType.OFF_POWER
                || type == InfoPushType.DISTRIBUTION_BOX_PUSH_TYPE
                || type == InfoPushType.DOOR_LOCK_ALARM_TYPE
                || type == InfoPushType.WATER_PURIFICATION_CHANGE_FILTER_ELEMENT
                || type == InfoPushType.WATER_PURIFICATION_WATER_LEAKAGE_REMIND
           ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否查询最后一条消息类型
     *
     * @param type
     * @return
     */
    public static boolean isNeedQueryLastMessageType(int type) {
        // The four codes accepted here are also in the isNeedQueryUserMessageType list, so a true
        // result here implies true there as well.
        if (type == InfoPushType.PROPERTYREPORT_PUSH_TYPE
                || type == InfoPushType.DEVICE_LOCK_PUSH_TYPE
                || type == InfoPushType.DOOR_LOCK_ALARM_TYPE
                || type == InfoPushType.DEVICE_LOCKED_PUSH_TYPE) { //门锁需要用到payload判断是滚动条滚动还是开锁
            return true;
        } else {
            return false;
        }
    }

    /**
     * 定时/ 定时唤醒
     *
     * @param dataJsonObject
     */
    public static InfoPushTimerInfo parseTimerInfo(JSONObject dataJsonObject) {
        InfoPushTimerInfo mInfoPushTimerInfo = new InfoPushTimerInfo();

        // timingId and status are read without a has() check, so a push that lacks them yields ""
        // and 0.
        String timerId = dataJsonObject.optString("timingId");
        int status = dataJsonObject.optInt("status");
        String deviceId = "";
        int time = 0;
        String order = "";
        int value1 = 0;
        int value2 = 0;
        int value3 = 0;
        int value4 = 0;
        // Each field below keeps its default ("" for deviceId and order, 0 for time and value1 to
        // value4) when its key is absent.
        if (dataJsonObject.has("deviceId")) {
            deviceId = dataJsonObject.optString("deviceId");

        }
        if (dataJsonObject.has("time")) {
            time = dataJsonObject.optInt("time");
        }
        if (dataJsonObject.has("order")) {
            order = dataJsonObject.optString("order");
        }
        if (dataJsonObject.has("value1")) {
            value1 = dataJsonObject.optInt("value1");
        }
        if (dataJsonObject.has("value2")) {
            value2 = dataJsonObject.optInt("value2");
        }
        if (dataJsonObject.has("value3")) {
            value3 = dataJsonObject.optInt("value3");
        }
        if (dataJsonObject.has("value4")) {
            value4 = dataJsonObject.optInt("value4");
        }
        // The result is always a new object with every field set, so callers never get null from
        // this parser.
        mInfoPushTimerInfo.setTimingId(timerId);
        mInfoPushTimerInfo.setStatus(status);
        mInfoPushTimerInfo.setDeviceId(deviceId);
        mInfoPushTimerInfo.setTime(time);
        mInfoPushTimerInfo.setOrder(order);
        mInfoPushTimerInfo.setValue1(value1);
        mInfoPushTimerInfo.setValue2(value2);
        mInfoPushTimerInfo.setValue3(value3);
        mInfoPushTimerInfo.setValue4(value4);
        return mInfoPushTimerInfo;
    }

    /**
     * 属性上报
     *
     * @param dataJsonObject
     */
    public static InfoPushPropertyReportInfo parsePropertyReportInfo(Context context, JSONObject dataJsonObject) {
        InfoPushPropertyReportInfo mInfoPushPropertyReportInfo = new InfoPushPropertyReportInfo();

        String deviceId = dataJsonObject.optString("deviceId");
        int time = dataJsonObject.optInt("time");
        int deviceType = dataJsonObject.optInt("deviceType");
        int subDeviceType = dataJsonObject.optInt("subDeviceType");
        int isAlarm = 0;
        // isNull covers both a missing key and an explicit JSON null, and in either case isAlarm
        // stays 0.
        if (!dataJsonObject.isNull("isAlarm")) {
            isAlarm = dataJsonObject.optInt("isAlarm");
        }
        // When payload is missing or JSON null, setPayloadData is not called, and no sound is
        // played.
        if (!dataJsonObject.isNull("payload")) {
            Gson gson = new Gson();
            // Gson returns null for the string "null" or an empty string; such a payload is treated
            // as having no lock state.
            PayloadData payloadData = gson.fromJson(dataJsonObject.optString("payload"), PayloadData.class);
            final int lockState = payloadData == null ? 0 : payloadData.getType();
            // Only payload type 12, the same number as DEVICE_LOCK_PUSH_TYPE, plays a sound. Any
            // other type, including the 0 used for a null payload, plays nothing.
            if (lockState == 12 && lockSoundPool != null) {
                // The lock sound's one SoundPool is built on the first unlock push and kept;
                // later pushes play its loaded sample 1 again.
                lockSoundPool.play(1, 1, 1, 0, 0, 1);
            } else if (lockState == 12) {
                //开锁推送时播放提示音
                SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
                // The pool is stored before loading finishes, so a second type-12 push that
                // arrives before the load completes goes to the first branch.
                lockSoundPool = soundPool;
                // load is asynchronous, so the sound cannot be played on this line; the completion
                // listener set next plays it once loading is done.
                soundPool.load(context, R.raw.lock, 1);
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        // Plays sample 1 at full volume on the left and right channels, with
                        // priority 0, loop 0 (a single play) and rate 1 (normal speed).
                        soundPool.play(1, 1, 1, 0, 0, 1);
                    }
                });
            }
            // payloadData may be null here when Gson returned null for the payload string.
            mInfoPushPropertyReportInfo.setPayloadData(payloadData);
        }
        mInfoPushPropertyReportInfo.setIsAlarm(isAlarm);
        mInfoPushPropertyReportInfo.setDeviceId(deviceId);
        mInfoPushPropertyReportInfo.setTime(time);
        mInfoPushPropertyReportInfo.setDeviceType(deviceType);
        mInfoPushPropertyReportInfo.setSubDeviceType(subDeviceType);

        return mInfoPushPropertyReportInfo;

    }

    /**
     * 设置定时
     *
     * @param dateJsonObject
     */
    public static InfoPushTimerSetInfo parseTimerSetInfo(JSONObject dateJsonObject) {

        // Only deviceId and status are carried, and they default to "" and 0 when absent.
        InfoPushTimerSetInfo mInfoPushTimerSetInfo = new InfoPushTimerSetInfo();
        String deviceId = dateJsonObject.optString("deviceId");
        int status = dateJsonObject.optInt("status");

        mInfoPushTimerSetInfo.setDeviceId(deviceId);
        mInfoPushTimerSetInfo.setStatus(status);
        return mInfoPushTimerSetInfo;

    }

    /**
     * 设备上线
     *
     * @param dataJsonObject
     */
    public static InfoPushDeviceOnlineInfo parseDeviceOnlineInfo(JSONObject dataJsonObject) {
        InfoPushDeviceOnlineInfo mInfoPushDeviceOnlineInfo = new InfoPushDeviceOnlineInfo();
        String deviceId = dataJsonObject.optString("deviceId");
        // online is read as an int and is 0 when the key is absent.
        int online = dataJsonObject.optInt("online");
        mInfoPushDeviceOnlineInfo.setDeviceId(deviceId);
        mInfoPushDeviceOnlineInfo.setOnline(online);

        return mInfoPushDeviceOnlineInfo;
    }

    /**
     * 邀请家人
     *
     * @param dataJsonObject
     */
    public static InfoPushInviteFamilyResponseInfo parseInviteFamilyResponeInfo(JSONObject dataJsonObject) {
        // Each of the seven fields is a string and becomes "" when its key is absent. The keys are
        // case-sensitive, so "familyId" must match exactly.
        InfoPushInviteFamilyResponseInfo mInfoPushInviteFamilyResponseInfo = new InfoPushInviteFamilyResponseInfo();
        String userid = dataJsonObject.optString("userId");
        String username = dataJsonObject.optString("userName");
        String phone = dataJsonObject.optString("phone");
        String email = dataJsonObject.optString("email");
        String familyInviteId = dataJsonObject.optString("familyInviteId");
        String familyID = dataJsonObject.optString("familyId");
        String familyName = dataJsonObject.optString("familyName");
        mInfoPushInviteFamilyResponseInfo.setUserId(userid);
        mInfoPushInviteFamilyResponseInfo.setUserName(username);
        mInfoPushInviteFamilyResponseInfo.setPhone(phone);
        mInfoPushInviteFamilyResponseInfo.setEmail(email);
        mInfoPushInviteFamilyResponseInfo.setFamilyInviteId(familyInviteId);
        mInfoPushInviteFamilyResponseInfo.setFamilyId(familyID);
        mInfoPushInviteFamilyResponseInfo.setFamilyName(familyName);
        return mInfoPushInviteFamilyResponseInfo;
    }

    /**
     * 设置传感器
     *
     * @param dataJsonObject
     */
    public static InfoPushSensorSetInfo parseSensorSetInfo(JSONObject dataJsonObject) {
        InfoPushSensorSetInfo mInfoPushSensorSetInfo = new InfoPushSensorSetInfo();
        String deviceId = dataJsonObject.optString("deviceId");
        int status = dataJsonObject.optInt("status");
        // In this parser startTime and endTime are strings, whereas parseCountDownInfo reads its
        // startTime as an int.
        String startTime = dataJsonObject.optString("startTime");
        String endTime = dataJsonObject.optString("endTime");
        int week = dataJsonObject.optInt("week");
        mInfoPushSensorSetInfo.setDeviceId(deviceId);
        mInfoPushSensorSetInfo.setStatus(status);
        mInfoPushSensorSetInfo.setStartTime(startTime);
        mInfoPushSensorSetInfo.setEndTime(endTime);
        mInfoPushSensorSetInfo.setWeek(week);
        return mInfoPushSensorSetInfo;
    }

    /**
     * 延时临时开启/延时
     *
     * @param dataJsonObject
     */
    public static InfoPushCountdownInfo parseCountDownInfo(JSONObject dataJsonObject) {
        InfoPushCountdownInfo mInfoPushCountdown = new InfoPushCountdownInfo();

        String countdownId = dataJsonObject.optString("countdownId");
        String deviceId = "";
        // startTime and time default to 0, so a push without "time" gets a due time equal to its
        // startTime.
        int startTime = dataJsonObject.optInt("startTime");
        int time = dataJsonObject.optInt("time");
        int status = dataJsonObject.optInt("status");
        if (dataJsonObject.has("deviceId")) {
            deviceId = dataJsonObject.optString("deviceId");
        }
        mInfoPushCountdown.setCountdownId(countdownId);
        mInfoPushCountdown.setStatus(status);
        // Worked example: startTime 1000 and time 5 give a stored time of 1000 + 5 * 60 = 1300.
        // The sum is int arithmetic, so very large values would wrap around.
        mInfoPushCountdown.setStartTime(startTime);
        //延时分钟数转为秒，加上开始时间得到到期时间
        mInfoPushCountdown.setTime(startTime + time * 60);
        mInfoPushCountdown.setDeviceId(deviceId);
        return mInfoPushCountdown;
    }

    /**
     * 通用形式的消息处理
     *
     * @param dataJsonObject
     * @return
     */
    public static CommonInfoPushMsg parseCommonInfo(JSONObject dataJsonObject) {
        // uid stays null when the key is missing or JSON null, unlike deviceId, which becomes "".
        String uid = null;
        if (!dataJsonObject.isNull("uid")) {
            uid = dataJsonObject.optString("uid");
        }
        String deviceId = dataJsonObject.optString("deviceId");
        // The default is the current time in seconds, narrowed to int, and it is used only when
        // "time" is missing or null. For example, 1700000000123 ms becomes 1700000000.
        int time = (int) (System.currentTimeMillis() / 1000);
        if (!dataJsonObject.isNull("time")) {
            time = dataJsonObject.optInt("time");
        }
        CommonInfoPushMsg commonInfoPushMsg = new CommonInfoPushMsg();
        commonInfoPushMsg.setUid(uid);
        commonInfoPushMsg.setDeviceId(deviceId);
        commonInfoPushMsg.setTime(time);
        return commonInfoPushMsg;
    }

    /**
     * hub版本更新
     *
     * @param dataJsonObject
     * @return
     */
    public static InfoPushHubUpdateMsg parseHubUpdateInfo(JSONObject dataJsonObject) {
        String uid = dataJsonObject.optString("uid");
        // The status is read from the key "upgradeStatus", not "status".
        int status = dataJsonObject.optInt("upgradeStatus");
        int timestamp = dataJsonObject.optInt("timestamp");
        InfoPushHubUpdateMsg infoPushHubUpdateMsg = new InfoPushHubUpdateMsg();
        infoPushHubUpdateMsg.setUid(uid);
        infoPushHubUpdateMsg.setUpgradeStatus(status);
        infoPushHubUpdateMsg.setTimestamp(timestamp);
        // The upgrade timestamp is stored both as timestamp and as the general time field, so code
        // that reads time sees the upgrade moment.
        infoPushHubUpdateMsg.setTime(timestamp);
        return infoPushHubUpdateMsg;
    }

    /**
     * program info
     *
     * @param dataJsonObject
     * @return
     */
    public static InfoPushProgram parseProgramInfo(JSONObject dataJsonObject) {
        InfoPushProgram infoPushProgram = new InfoPushProgram();
        String uid = dataJsonObject.optString("uid");
        String deviceId = dataJsonObject.optString("deviceId");
        // time is read with optLong, unlike the int time fields in the other parsers.
        long time = dataJsonObject.optLong("time");
        infoPushProgram.setUid(uid);
        infoPushProgram.setDeviceId(deviceId);
        infoPushProgram.setTime(time);
        return infoPushProgram;
    }
}
