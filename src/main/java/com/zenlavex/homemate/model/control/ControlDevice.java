/*
 * Turns named commands (switch, dimming, colour, curtain, lock, arming, scene, infrared,
 * air-conditioner, floor-heating and alarm) into calls to the inherited startControlDevice. Each
 * call supplies a user name, gateway uid, device id, a command string, four integer values, a
 * delay value and three delivery arguments. Most methods fetch the user name from UserCache
 * through mContext; the irControl and acControl overloads that take userName use the caller's.
 * Short overloads delegate to longer ones with fixed defaults. Outcomes arrive through the
 * abstract onControlDeviceResult, so callers must subclass this type, issue commands, and handle
 * each result there.
 */
package com.zenlavex.homemate.model.control;

import android.content.Context;

import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;

/**
 * @Description:控制设备
 */
public abstract class ControlDevice extends BaseControlDevice {

    /**
     * Passed in the delay slot by dimmingLight, colorTempLight and rgbLight in place of a
     * caller-supplied delay, so the light methods take no delayMinute argument.
     */
    private static final int DELAY_TIME = 2;

    /**
     * Hands the context to BaseControlDevice; the command methods read it back as mContext for the
     * user-name lookup.
     */
    public ControlDevice(Context context) {
        super(context);
    }

    /**
     * Each concrete subclass receives the outcome of a command here, keyed by gateway uid and
     * deviceId; the meaning of result is set by the base class.
     */
    @Override
    public abstract void onControlDeviceResult(String uid, String deviceId, int result);

    public void on(String uid, String deviceId, int delayMinute) {
        // The user name is read from UserCache on every call rather than stored, so each command
        // uses whoever is current when it is sent.
        String userName = UserCache.getCurrentUserName(mContext);
        // All four values are zero for "on"; the caller's delayMinute fills the delay slot and the
        // last three arguments are false, 1, 1, the combination most methods here use.
        startControlDevice(userName, uid, deviceId, "on", 0, 0, 0, 0,
                delayMinute, false, 1, 1);
    }


    /**
     * 控制特定设备开。
     *
     * @param uid      该设备网关的mac地址
     * @param deviceId 该设备的deviceId
     */
    public void on(String uid, String deviceId) {
        // Immediate variant: passes a delay of 0.
        on(uid, deviceId, 0);
    }


    /**
     * 此方法可作为控制类方法的模板。
     */
    public void off(String uid, String deviceId, int value1, int delayMinute) {
        String userName = UserCache.getCurrentUserName(mContext);
        // value1 is forwarded unchanged, while the other three values stay 0.
        startControlDevice(userName, uid, deviceId, "off", value1, 0, 0, 0,
                delayMinute, false, 1, 1);
    }

    /**
     * 控制特定设备关。
     *
     * @param uid      该设备网关的mac地址
     * @param deviceId 该设备的deviceId
     */
    public void off(String uid, String deviceId) {
        // Defaults value1 to 1 and the delay to 0.
        off(uid, deviceId, 1, 0);
    }


    /**
     * 调光灯挡位调节
     *
     * @param uid
     * @param deviceId
     * @param value2
     */
    public void dimmingLight(String uid, String deviceId, int value2, boolean isSingleFreshList) {
        // value2 is raised to at least 5 before sending: value2 = 3 goes out as 5, value2 = 40
        // goes out as 40. The delay slot always gets DELAY_TIME, never a caller value.
        String userName = UserCache.getCurrentUserName(mContext);
        // qos and defaultOrderNo move together: both become 1 when isSingleFreshList is true and
        // both 0 otherwise, and the flag itself is also passed through as the tenth argument.
        int qos;
        int defaultOrderNo;
        if (isSingleFreshList) {
            qos = 1;
            defaultOrderNo = 1;
        } else {
            qos = 0;
            defaultOrderNo = 0;
        }
        // value2 最小取 5
        startControlDevice(userName, uid, deviceId, "move to level", 0, value2 < 5 ? 5 : value2, 0, 0,
                DELAY_TIME, isSingleFreshList, qos, defaultOrderNo);
    }

    /**
     * 色温灯
     *
     * @param uid
     * @param deviceId
     * @param value1
     * @param value2
     * @param value3
     */
    public void colorTempLight(String uid, String deviceId, int value1, int value2, int value3, boolean isSingleFreshList) {
        // Uses the same qos/defaultOrderNo pairing as dimmingLight; value1 and value3 pass through
        // unchanged, while value2 is clamped to a minimum of 5.
        int qos;
        int defaultOrderNo;
        if (isSingleFreshList) {
            qos = 1;
            defaultOrderNo = 1;
        } else {
            qos = 0;
            defaultOrderNo = 0;
        }
        String userName = UserCache.getCurrentUserName(mContext);
        // value2 最小取 5
        startControlDevice(userName, uid, deviceId, "color temperature", value1, value2 < 5 ? 5 : value2, value3, 0,
                DELAY_TIME, isSingleFreshList, qos, defaultOrderNo);
    }

    /**
     * value1 is fixed at 0 and the caller's three numbers fill slots two to four; only value2 is
     * clamped (0 becomes 5), while value3 and value4 are sent as given.
     */
    public void rgbLight(String uid, String deviceId, int value2,
                         int value3, int value4, boolean isSingleFreshList) {
        int qos;
        int defaultOrderNo;
        if (isSingleFreshList) {
            qos = 1;
            defaultOrderNo = 1;
        } else {
            qos = 0;
            defaultOrderNo = 0;
        }
        String userName = UserCache.getCurrentUserName(mContext);
        // value2 最小取 5
        startControlDevice(userName, uid, deviceId, "color control", 0, value2 < 5 ? 5 : value2, value3, value4,
                DELAY_TIME, isSingleFreshList, qos, defaultOrderNo);
    }

    /**
     * 此方法可作为控制类方法的模板。
     */
    public void unlock(String uid, String deviceId, int value1, int delayMinute) {
        String userName = UserCache.getCurrentUserName(mContext);
        // value1 is forwarded unchanged; the two-argument overload passes 0 here.
        startControlDevice(userName, uid, deviceId, "unlock door", value1, 0, 0, 0,
                delayMinute, false, 1, 1);
    }

    /**
     * 远程控制门锁开锁
     *
     * @param uid
     * @param deviceId
     */
    public void unlock(String uid, String deviceId) {
        unlock(uid, deviceId, 0, 0);
    }

    /**
     * 此方法可作为控制类方法的模板。
     */
    public void lock(String uid, String deviceId, int value1, int delayMinute) {
        String userName = UserCache.getCurrentUserName(mContext);
        // value1 is forwarded unchanged; the two-argument overload passes 1 here.
        startControlDevice(userName, uid, deviceId, "lock door", value1, 0, 0, 0,
                delayMinute, false, 1, 1);
    }

    /**
     * 远程控制门锁关锁
     *
     * @param uid
     * @param deviceId
     */
    public void lock(String uid, String deviceId) {
        // Defaults value1 to 1, not 0 as the short unlock overload does, and the delay to 0.
        lock(uid, deviceId, 1, 0);
    }

    /**
     * 此方法可作为控制类方法的模板。
     */
    public void toggle(String uid, String deviceId, int delayMinute) {
        String userName = UserCache.getCurrentUserName(mContext);
        // value1 is fixed at 2 for "toggle" whatever the caller wants; only the delay is
        // caller-controlled.
        startControlDevice(userName, uid, deviceId, "toggle", 2, 0, 0, 0,
                delayMinute, false, 1, 1);
    }

    /**
     * 控制特定设备切换（该命令控制开关切换）。
     *
     * @param uid      该设备网关的mac地址
     * @param deviceId 该设备的deviceId
     */
    public void toggle(String uid, String deviceId) {
        toggle(uid, deviceId, 0);
    }

    /**
     * @param uid
     * @param deviceId
     * @param curtainOpenCloseValue
     */
    public void curtainOpen(String uid, String deviceId, int curtainOpenCloseValue, int delayMinute) {
        String userName = UserCache.getCurrentUserName(mContext);
        // value1 is fixed at 100 and curtainOpenCloseValue goes into value2; curtainClose mirrors
        // this with value1 fixed at 0.
        startControlDevice(userName, uid, deviceId, "open", 100, curtainOpenCloseValue, 0, 0,
                delayMinute, false, 1, 1);
    }

    /**
     * Unlike the irControl overload that takes userName, this one looks up the current user and
     * sends qos 1; the command string is the caller's order as given.
     */
    public void irControl(String uid, String deviceId, String order) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, order, 0, 0, 0, 0,
                0, false, 1, 1);
    }

    public void curtainPercentOpen(String uid, String deviceId, int percent, int delayMinute) {
        String userName = UserCache.getCurrentUserName(mContext);
        // The percentage goes into value1 here, not into value2 as in curtainOpen.
        startControlDevice(userName, uid, deviceId, "open", percent, 0, 0, 0,
                delayMinute, false, 1, 1);
    }

    public void curtainPercentClose(String uid, String deviceId, int percent, int delayMinute) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, "open", percent, 0, 0, 0,
                delayMinute, false, 1, 1);
    }

    /**
     * 控制特定设备打开。
     *
     * @param uid      该设备网关的mac地址
     * @param deviceId 该设备的deviceId
     */
    public void curtainOpen(String uid, String deviceId) {
        // Immediate open with value2 set to 0.
        curtainOpen(uid, deviceId, 0, 0);
    }

    /**
     * 此方法可作为控制类方法的模板。
     *
     * @param uid
     * @param deviceId
     */
    public void curtainStop(String uid, String deviceId, int delayMinute) {
        String userName = UserCache.getCurrentUserName(mContext);
        // value1 is fixed at 50 for "stop"; the delay is the only caller-controlled number.
        startControlDevice(userName, uid, deviceId, "stop", 50, 0, 0, 0,
                delayMinute, false, 1, 1);
    }

    /**
     * 控制特定设备停止。
     *
     * @param uid      该设备网关的mac地址
     * @param deviceId 该设备的deviceId
     */
    public void curtainStop(String uid, String deviceId) {
        curtainStop(uid, deviceId, 0);
    }

    /**
     * @param uid
     * @param deviceId
     * @param curtainOpenCloseValue
     */
    public void curtainClose(String uid, String deviceId, int curtainOpenCloseValue, int delayMinute) {
        String userName = UserCache.getCurrentUserName(mContext);
        // The caller's value goes into value2, with value1 fixed at 0.
        startControlDevice(userName, uid, deviceId, "close", 0, curtainOpenCloseValue, 0, 0,
                delayMinute, false, 1, 1);
    }

    /**
     * 控制特定设备关闭。
     *
     * @param uid      该设备网关的mac地址
     * @param deviceId 该设备的deviceId
     */
    public void curtainClose(String uid, String deviceId) {
        curtainClose(uid, deviceId, 0, 0);
    }

    /**
     * This method and the curtain methods that follow differ only in their command string: all
     * four values and the delay are 0, and the last three arguments are false, 1, 1.
     */
    public void curtainPagedown(String uid, String deviceId) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, "page down", 0, 0,
                0, 0, 0, false, 1, 1);
    }

    public void curtainPageup(String uid, String deviceId) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, "page up", 0, 0,
                0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘向上控制
     *
     * @param uid
     * @param deviceId
     */
    public void curtainUpperPosition(String uid, String deviceId) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, "upper position", 0, 0,
                0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘向下控制
     *
     * @param uid
     * @param deviceId
     */
    public void curtainLowerPosition(String uid, String deviceId) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, "lower position", 0, 0,
                0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘向上微调
     *
     * @param uid
     * @param deviceId
     */
    public void setCurtainFineTuneUpper(String uid, String deviceId) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, "fine tune upper", 0, 0,
                0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘向下微调
     *
     * @param uid
     * @param deviceId
     */
    public void setCurtainFineTuneLower(String uid, String deviceId) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, "fine tune lower", 0, 0,
                0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘向上粗调
     *
     * @param uid
     * @param deviceId
     */
    public void setCurtainCoarseTuneUpper(String uid, String deviceId) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, "coarse tune upper", 0, 0,
                0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘向下粗调
     *
     * @param uid
     * @param deviceId
     */
    public void curtainCoarseTuneLower(String uid, String deviceId) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, "coarse tune lower", 0, 0,
                0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘停止调整
     *
     * @param uid
     * @param deviceId
     */
    public void curtainStopTuning(String uid, String deviceId) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, "stop tuning", 0, 0,
                0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘删除位置
     *
     * @param uid
     * @param deviceId
     */
    public void curtainDeleteLimitSet(String uid, String deviceId) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, "delete limit point", 0, 0,
                0, 0, 0, false, 1, 1);
    }

    public void curtainPercentTurnTo(String uid, String deviceId) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, "toggle", 0, 0,
                0, 0, 0, false, 1, 1);
    }

    /**
     * Lets the caller pick any command string while keeping every value at zero and using the
     * usual delivery arguments.
     */
    public void curtainPercentTurnTo(String uid, String deviceId, String cmd) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, cmd, 0, 0,
                0, 0, 0, false, 1, 1);
    }

    /**
     * 控制特定场景。
     *
     * @param uid 该场景网关的mac地址
     * @param id  场景id
     */
    public void controlScene(String uid, int id) {
        // Scenes are addressed to the gateway with an empty deviceId and the scene id in value1.
        // qos stays 1 but defaultOrderNo is 0, unlike the per-device commands.
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, "", "scene control", id, 0, 0, 0,
                0, false, 1, 0);
    }

    /**
     * 控制特定场景
     */
    public void controlScene(String uid, int id, String deviceNo) {
        // Same scene command as the two-argument overload, but deviceNo fills the deviceId slot
        // instead of an empty string.
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceNo, "scene control", id, 0, 0, 0,
                0, false, 1, 0);
    }

    public void controlScene(String uid, int id, String deviceId, RequestConfig requestConfig) {
        String userName = UserCache.getCurrentUserName(mContext);
        // RequestConfig is appended as a thirteenth argument, selecting a different
        // startControlDevice overload; the other twelve match controlScene.
        startControlDevice(userName, uid, deviceId, "scene control", id, 0, 0, 0,
                0, false, 1, 0, requestConfig);
    }

    /**
     * 全部布防
     *
     * @param uid
     */
    public void allArm(String uid, int delayMinute) {
        String userName = UserCache.getCurrentUserName(mContext);
        // Whole-gateway arming: deviceId is empty, the tenth argument is true, and qos and
        // defaultOrderNo are both 0, the opposite of the per-device arm below.
        startControlDevice(userName, uid, "", "all alarm", 0, 0, 0, 0,
                delayMinute, true, 0, 0);
    }

    public void allArm(String uid) {
        allArm(uid, 0);
    }


    /**
     * 布防
     *
     * @param uid
     * @param deviceId
     */
    public void arm(String uid, String deviceId, int delayMinute) {
        String userName = UserCache.getCurrentUserName(mContext);
        // Per-device arming uses the usual false, 1, 1 delivery arguments.
        startControlDevice(userName, uid, deviceId, "alarm", 0, 0, 0, 0,
                delayMinute, false, 1, 1);
    }

    public void arm(String uid, String deviceId) {
        arm(uid, deviceId, 0);
    }

    /**
     * 全部撤防
     *
     * @param uid
     */
    public void allDisarm(String uid, int delayMinute) {
        String userName = UserCache.getCurrentUserName(mContext);
        // Mirrors allArm with the "all disalarm" command, including the true flag and both zeros.
        startControlDevice(userName, uid, "", "all disalarm", 0, 0, 0, 0,
                delayMinute, true, 0, 0);
    }

    public void allDisarm(String uid) {
        allDisarm(uid, 0);
    }

    /**
     * 撤防
     *
     * @param uid
     * @param deviceId
     */
    public void disarm(String uid, String deviceId, int delayMinute) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, "disalarm", 0, 0, 0, 0,
                delayMinute, false, 1, 1);
    }

    public void disarm(String uid, String deviceId) {
        disarm(uid, deviceId, 0);
    }

    /**
     * IR Control-红外控制设备
     *
     * @param userName 用户名
     * @param uid      网关mac地址
     * @param deviceId 设备id
     * @param order    order
     */
    public void irControl(String userName, String uid, String deviceId, String order) {
        // Sends qos 0 with defaultOrderNo 1, a pairing no other method in this class uses.
        startControlDevice(userName, uid, deviceId, order, 0, 0, 0,
                0, 0, false, 0, 1);
    }

    /**
     * 空调控制
     *
     * @param userName 用户名
     * @param uid      网关mac地址
     * @param deviceId 设备id
     * @param order    order
     * @param ctrlKey
     * @param onoff
     * @param mod
     * @param temp
     */
    public void acControl(String userName, String uid, String deviceId, String order,
                          int ctrlKey, int onoff, int mod, int temp) {
        // Logs the four numbers under their slot names, value1 to value4, so a log line can be
        // matched to the request fields.
        MyLogger.commLog().i("acControl()-uid:" + uid + ",deviceId:" + deviceId + ",order:" + order + ",value1:" + ctrlKey
                + ",value2:" + onoff + ",value3:" + mod + ",value4:" + temp);
        // Orders that DeviceUtil.isControlNoDefaultResponeByOrder accepts go out with qos 0 and
        // defaultOrderNo 0; all other orders go out with 1 and 1. Either way, ctrlKey, onoff, mod
        // and temp fill value1 to value4 in that order.
        if (DeviceUtil.isControlNoDefaultResponeByOrder(order)) {
            startControlDevice(userName, uid, deviceId, order, ctrlKey, onoff,
                    mod, temp, 0, false, 0, 0);
        } else {
            startControlDevice(userName, uid, deviceId, order, ctrlKey, onoff,
                    mod, temp, 0, false, 1, 1);
        }
    }


    /**
     * 红外控制
     *
     * @param uid      网关mac地址
     * @param deviceNo 设备id
     * @param time     频率
     * @param pulseNum pulseNum脉推个数
     * @param pulseStr pulseStr脉推字符串
     */
    public void alloneControl(String uid, String deviceNo, int time, int pulseNum, String pulseStr) {
        String userName = UserCache.getCurrentUserName(mContext);
        // Calls an overload that appends time, pulseNum and pulseStr after the usual twelve
        // arguments; all four value slots stay zero.
        startControlDevice(userName, uid, deviceNo, "ir control", 0, 0,
                0, 0, 0, false, 1, 1, time, pulseNum, pulseStr);
    }

    public void identify(String uid, String deviceId) {
        // Looks up the stored status of this device so identify re-sends its current four values;
        // if no status row exists, all four stay 0.
        DeviceStatus deviceStatus = mDeviceStatusDao
                .selDeviceStatus(deviceId);
        int value1, value2, value3, value4;
        value1 = value2 = value3 = value4 = 0;
        if (deviceStatus != null) {
            value1 = deviceStatus.getValue1();
            value2 = deviceStatus.getValue2();
            value3 = deviceStatus.getValue3();
            value4 = deviceStatus.getValue4();
        }
        String userName = UserCache.getCurrentUserName(mContext);
        // The delay slot gets the fixed value 100 here rather than a caller delay.
        startControlDevice(userName, uid, deviceId, "identify", value1,
                value2, value3, value4, 100, false, 1, 1);
    }


    /**
     * 静音
     */
    public void mute(String uid, String deviceId) {
        String userName = UserCache.getCurrentUserName(mContext);
        // Every value and the delay are zero; only the command string differs from startAlarm and
        // stopAlarm.
        startControlDevice(userName, uid, deviceId, "mute", 0, 0, 0,
                0, 0, false, 1, 1);
    }

    /**
     * setFloorHeatTemp(设置地热温度)
     *
     * @param uid
     * @param deviceId
     * @param temp     ：16--30
     */
    public void setFloorHeatTemp(String uid, String deviceId, int temp) {
        int maxTemp = 30;
        int minTemp = 16;
        // Both bounds are inclusive, so 16 and 30 pass. An out-of-range temp throws
        // IllegalArgumentException before the user lookup, and nothing is sent.
        if (temp < minTemp || temp > maxTemp) {
            throw new IllegalArgumentException();
        }
        String userName = UserCache.getCurrentUserName(mContext);
        // value1 is fixed at 8 and value2 carries temp minus 10: temp 25 is sent as 15, so the
        // accepted range 16 to 30 becomes 6 to 20.
        startControlDevice(userName, uid, deviceId, "temperature setting", 8,
                temp - 10, 0, 0, 0, false, 1, 1);
    }

    /**
     * 开启警报
     *
     * @param uid
     * @param deviceId
     */
    public void startAlarm(String uid, String deviceId) {
        String userName = UserCache.getCurrentUserName(mContext);
        // Zero values with the usual false, 1, 1 delivery arguments; stopAlarm below is identical
        // apart from its command string.
        startControlDevice(userName, uid, deviceId, "start alarm", 0, 0, 0,
                0, 0, false, 1, 1);
    }

    /**
     * 停止警报
     *
     * @param uid
     * @param deviceId
     */
    public void stopAlarm(String uid, String deviceId) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, "stop alarm", 0, 0, 0,
                0, 0, false, 1, 1);
    }
}
