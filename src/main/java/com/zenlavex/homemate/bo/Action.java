/*
 * Models one device action: a target deviceId, a command string that Gson serializes as "order",
 * four integer parameters, plus delay, alarm type, key and display names, frequency and pulse
 * data, and a theme id. Static helpers copy one action into another or into a fresh object. Other
 * helpers compare two actions on different field sets. isActionEqual includes uid.
 * isActionEqualExceptUid drops uid and adds the frequency, pulse and name fields.
 * isActionEqualExceptUidAndTime checks only the device id, the four values and the command.
 */
package com.zenlavex.homemate.bo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;

public class Action extends BaseBo implements Serializable {

    private static final long serialVersionUID = 6937851282074449833L;

    private String deviceId;
    /**
     * Gson reads and writes this field under the JSON key "order", not "command".
     */
    @SerializedName("order")
    private String command;
    /**
     * The four values are the command's parameters; each comparison helper treats all four as part
     * of an action's identity.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    // 报警类型
    private int alarmType;
    // 延时时间
    private int delayTime;
    /**
     * keyName is copied by getAction and set by the constructors, but setData does not copy it and
     * no equality helper compares it.
     */
    private String keyName;
    /**
     * 状态
     */
    private int status;
    /**
     * name starts as an empty string, so getName returns null only after a null is set, for
     * example by setData copying a null actionName.
     */
    private String name = "";
    /**
     * 指令类型
     */
    private transient int actionType = 0;

    /**
     * familyId is not copied by setData or getAction and is not compared by any equality helper.
     */
    private String familyId;

    // 十进制的频率
    private int freq;
    // 脉冲数
    private int pluseNum;
    // 脉冲数据 ,区分大小写
    private String pluseData;
    /**
     * actionName also supplies name in setData when the command is "hope order play".
     */
    private String actionName;

    /**
     * These string constants equal the field names; ORDER matches the JSON name of command, while
     * COMMAND matches its Java name.
     */
    public static final transient String NAME = "name";
    public static final transient String ACTIONNAME = "actionName";
    public static final transient String COMMAND = "command";
    public static final transient String FREQ = "freq";
    // 脉冲数
    public static final transient String PLUSENUM = "pluseNum";
    // 脉冲数据 ,区分大小写
    public static final transient String PLUSEDATA = "pluseData";
    public static final transient String ALARMTYPE = "alarmType";
    public static final transient String DELAYTIME = "delayTime";
    public static final transient String KEYNAME = "keyName";
    public static final transient String ORDER = "order";
    public static final transient String STATUS = "status";

    public Action() {

    }

    /**
     * This constructor leaves delayTime, alarmType and the remaining fields at their defaults; the
     * two longer constructors chain through it and then set delayTime and alarmType in turn.
     */
    public Action(String deviceId, String command, int value1, int value2, int value3, int value4, String keyName) {
        this.deviceId = deviceId;
        this.command = command;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.keyName = keyName;
    }

    public Action(String deviceId, String command, int value1, int value2, int value3, int value4, String keyName, int delayTime) {
        this(deviceId, command, value1, value2, value3, value4, keyName);
        this.delayTime = delayTime;
    }

    public Action(String deviceId, String command, int value1, int value2, int value3, int value4, String keyName, int delayTime, int alarmType) {
        this(deviceId, command, value1, value2, value3, value4, keyName, delayTime);
        this.alarmType = alarmType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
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

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getPluseData() {
        return pluseData;
    }

    public void setPluseData(String pluseData) {
        this.pluseData = pluseData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public int getPluseNum() {
        return pluseNum;
    }

    public void setPluseNum(int pluseNum) {
        this.pluseNum = pluseNum;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * uid and delFlag come from BaseBo; familyId, actionType, themeId and authList are not
     * printed.
     */
    @Override
    public String toString() {
        return "Action{" +
                "uid=" + getUid() +
                ", deviceId=" + deviceId +
                ", command='" + command + '\'' +
                ", value1=" + value1 +
                ", value2=" + value2 +
                ", value3=" + value3 +
                ", value4=" + value4 +
                ", alarmType=" + alarmType +
                ", delayTime=" + delayTime +
                ", status=" + status +
                ", keyName='" + keyName + '\'' +
                ", freq=" + freq +
                ", name=" + name +
                ", actionName=" + actionName +
                ", pluseNum=" + pluseNum +
                ", pluseData=" + pluseData +
                ", delFlag=" + getDelFlag() +
                "} ";
    }

    /**
     * Overwrites action in place with newAction's command, values, alarm type, frequency and pulse
     * fields and names; action's delayTime, keyName, status and uid are left as they were.
     */
    public static void setData(Action action, Action newAction) {
        action.setCommand(newAction.getCommand());
        action.setValue1(newAction.getValue1());
        action.setValue2(newAction.getValue2());
        action.setValue3(newAction.getValue3());
        action.setValue4(newAction.getValue4());
        action.setAlarmType(newAction.getAlarmType());

        // 频率，脉冲数，脉冲数据
        action.setFreq(newAction.getFreq());
        action.setPluseNum(newAction.getPluseNum());
        action.setPluseData(newAction.getPluseData());

        // After this branch and the actionName copy below, name and actionName of action hold the
        // same string for this command.
        if ("hope order play".equals(newAction.getCommand())) {
            // 播放指令的名称取actionName
            action.setName(newAction.getActionName());
        } else {
            action.setName(newAction.getName());
        }

        action.setActionName(newAction.getActionName());
        // An empty or null deviceId on newAction keeps action's current device, so an update
        // without a device never clears it.
        if (!TextUtils.isEmpty(newAction.getDeviceId())) {
            action.setDeviceId(newAction.getDeviceId());
        }
    }

    /**
     * Returns a new object instead of sharing action; uid, freq, pluseNum, pluseData, status,
     * familyId and themeId are not set on the copy.
     */
    public static Action getAction(Action action) {
        Action newAction = new Action();
        newAction.setCommand(action.getCommand());
        newAction.setValue1(action.getValue1());
        newAction.setValue2(action.getValue2());
        newAction.setValue3(action.getValue3());
        newAction.setValue4(action.getValue4());
        newAction.setDeviceId(action.getDeviceId());
        newAction.setDelayTime(action.getDelayTime());
        newAction.setAlarmType(action.getAlarmType());
        newAction.setKeyName(action.getKeyName());
        newAction.setActionName(action.getActionName());
        newAction.setName(action.getName());
        return newAction;
    }

    /**
     * Two nulls count as equal and one null as unequal. Otherwise uid, deviceId, command, the four
     * values and delayTime must all match; alarmType, the names and the frequency and pulse fields
     * are ignored.
     */
    public static boolean isActionEqual(Action action1, Action action2) {
        if (action1 == null && action2 == null) {
        } else if (action1 != null && action2 != null) {
            // Device ids are compared the same way as uid and command, so a null id does not throw.
            if (!StringUtil.isEqual(action1.getUid(), action2.getUid())
                    || !StringUtil.isEqual(action1.getDeviceId(), action2.getDeviceId())
                    || !StringUtil.isEqual(action1.getCommand(), action2.getCommand())
                    || action1.getValue1() != action2.getValue1()
                    || action1.getValue2() != action2.getValue2()
                    || action1.getValue3() != action2.getValue3()
                    || action1.getValue4() != action2.getValue4()
                    || action1.getDelayTime() != action2.getDelayTime())
                return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * 判断uid外的属性均相等
     *
     * @param action1
     * @param action2
     * @return
     */
    public static boolean isActionEqualExceptUid(Action action1, Action action2) {
        if (action1 == null && action2 == null) {
        } else if (action1 != null && action2 != null) {
            // Unlike isActionEqual, this also compares frequency, pulse count, pulse data and
            // name; alarmType and keyName are still not checked.
            if (!StringUtil.isEqual(action1.getDeviceId(), action2.getDeviceId())
                    || !StringUtil.isEqual(action1.getCommand(), action2.getCommand())
                    || action1.getValue1() != action2.getValue1()
                    || action1.getValue2() != action2.getValue2()
                    || action1.getValue3() != action2.getValue3()
                    || action1.getValue4() != action2.getValue4()
                    || action1.getDelayTime() != action2.getDelayTime()

                    // 频率，脉冲数，脉冲数据，名称
                    || action1.getFreq() != action2.getFreq()
                    || action1.getPluseNum() != action2.getPluseNum()
                    || !StringUtil.isEqual(action1.getPluseData(), action2.getPluseData())
                    || !StringUtil.isEqual(action1.getName(), action2.getName())) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 判断uid和时间外的属性均相等
     *
     * @param action1
     * @param action2
     * @return
     */
    public static boolean isActionEqualExceptUidAndTime(Action action1, Action action2) {
        if (action1 == null && action2 == null) {
        } else if (action1 != null && action2 != null) {
            // delayTime is not compared here. isValueEqual covers the device id and the four
            // values, and the command is checked only after isValueEqual returns true.
            if (!isValueEqual(action1, action2)
                    || !StringUtil.isEqual(action1.getCommand(), action2.getCommand()))
                return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Compares only deviceId and value1 through value4; command, delay and names are ignored. Two
     * nulls give true and one null gives false.
     */
    public static boolean isValueEqual(Action action1, Action action2) {
        try {
            if (action1 == null && action2 == null) {
            } else if (action1 != null && action2 != null) {
                // deviceId is compared with equals, so a null id on action1 throws; the catch
                // below logs it and returns false, making two actions with null ids unequal here.
                if (action1.getDeviceId().equals(action2.getDeviceId())) {
                    if (action1.getValue1() != action2.getValue1()
                            || action1.getValue2() != action2.getValue2()
                            || action1.getValue3() != action2.getValue3()
                            || action1.getValue4() != action2.getValue4()) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            return false;
        }
        return true;
    }


    /**
     * Who is told when the action runs (a notification action).
     */
    private java.util.List<NotificationAuth> authList;

    public void setAuthList(java.util.List<NotificationAuth> authList) {
        this.authList = authList;
    }

    /**
     * 彩灯主题动作（command "theme control"）所选主题的ID；其它动作为空
     */
    private String themeId;

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }
}
