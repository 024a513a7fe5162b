/*
 * Turns a lock problem type code, together with either the device's current status or a stored
 * alarm record, into localized texts and icon resource ids for the lock's home and security
 * screens. Each constructor uses a single switch on the type to fill the title, tips, solution
 * text and home tip from Android resources. It then prefixes the solution with the localized
 * solution heading and copies the main icon into the solution icon. The status constructor handles
 * the safe states and types 0 to 4, and the record constructor handles the safe states and alarm
 * types 4 to 11. getSecurityState maps the type to a 0, 1 or 2 panel level, and because the class
 * is Serializable, instances can be put in a Bundle.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;

/**
 * 门锁安防信息bo
 */
public class LockSafetyProblem implements Serializable{
    /**
     * 问题类型
     */
    private int problemType;
    /**
     * 问题发现时间
     */
    private long problemCastTime;
    /**
     * 标题
     */
    private String title;
    /**
     * 提示 1
     */
    private String tip;
    /**
     * 提示 2
     */
    private String tip2;
    /**
     * 解决方法1
     */
    private String solution;
    /**
     * 解决方法2
     */
    private String solution2;
    /**
     * 主页提示
     */
    private String homeTip;
    /**
     * 修改时间，用于排序
     */
    private long updateTime;
    /**
     * 告警消息id
     */
    public String problemId;
    /**
     * icon res id
     */
    private int iconResId;
    /**
     * iconSoluiton res id
     */
    private int iconSolutionResId;
    /**
     * 解决方法标题
     */
    private String solutionTitle;
    /**
     * 设备主页tip字体颜色
     */
    private int homeTiptextColorResId;
    /**
     * 安防页tip字体颜色
     */
    private int securityTiptextColorResId;


    /**
     * Builds a warning-level problem from live device status. When deviceStatus is null,
     * problemCastTime and updateTime both stay 0. Types -3 and -2 set only homeTip, so title, tip
     * and the solution body are left null.
     */
    public LockSafetyProblem(Context context,int problemType, Device device, DeviceStatus deviceStatus) {
        this.problemType = problemType;
        if (deviceStatus != null) {
            setProblemCastTime(deviceStatus.getUpdateTime());
            updateTime = deviceStatus.getUpdateTime();
        }
        // This is the default warning icon, which cases 0, 1, 2 and 4 replace. The default branch
        // and types -3, -2 and 3 keep it.
        iconResId=R.drawable.icon_lock_warn_small;
        Resources resources = context.getResources();
        switch (problemType) {
            case -3:
                // 门磁检测：安全
                homeTip =resources.getString(R.string.safe);
                break;
            case -2:
                // 门磁检测：正常
                homeTip =resources.getString(R.string.sensor_normal);
                break;
            case 0:
                // 主机离线
                title = resources.getString(R.string.LOCK_PROBLEM_WARN_HUB_OFFLINE_TITLE);
                solutionTitle = title;
                tip = resources.getString(R.string.LOCK_PROBLEM_WARN_HUB_OFFLINE_TIP);
                solution = resources.getString(R.string.LOCK_PROBLEM_WARN_HUB_OFFLINE_SOLUTION);
                homeTip =resources.getString(R.string.LOCK_PROBLEM_WARN_HUB_OFFLINE_TITLE);
                iconResId = R.drawable.icon_t1_offline;
                // Hub offline discards the status time, so this entry carries time 0 whatever
                // deviceStatus held.
                setProblemCastTime(0);
                updateTime = 0;
                break;
            case 1:
            case 2:
                // 门锁离线
                title = resources.getString(R.string.LOCK_PROBLEM_WARN_HUB_OFFLINE_LOCK_OFFLINE_TITLE);
                solutionTitle = title;
                iconResId = R.drawable.icon_t1_offline;
                // A Wi-Fi lock gets its own solution text and no tip. A null device takes the else
                // branch and is treated like any other lock.
                if(device!=null && DeviceCapabilityChecker.getInstance().isWifiLock(device.getModel())){
                    solution = resources.getString(R.string.C1_LOCK_OFFLINE_SOLUTION);
                }else{
                    tip = resources.getString(R.string.LOCK_PROBLEM_WARN_HUB_OFFLINE_LOCK_OFFLINE_TIP);
                    solution = resources.getString(R.string.LOCK_PROBLEM_WARN_HUB_ONLINE_LOCK_ONLINE_SOLUTION);
                }
                homeTip =resources.getString(R.string.home_lock_tip_offline);
                iconResId = R.drawable.icon_t1_offline;
                break;
            case 3:
                // 低电量
                title = resources.getString(R.string.LOCK_PROBLEM_WARN_LOW_BATTERY_TITLE);
                tip = resources.getString(R.string.LOCK_PROBLEM_WARN_LOW_BATTERY_TIP);
                solution = resources.getString(R.string.LOCK_PROBLEM_WARN_LOW_BATTERY_SOLUTION);
                homeTip =resources.getString(R.string.battery_low);
                break;

            // Type 4 is the only case here that fills tip2 and solution2, and solution2 starts
            // with a line break.
            case 4:
                // 门未上锁
                title = resources.getString(R.string.door_unlock);
                solutionTitle=resources.getString(R.string.LOCK_PROBLEM_WARN_LOCK_STATUE_UNLOCK_TITLE);
                tip=resources.getString(R.string.pls_close_lock);
                tip2=resources.getString(R.string.lock_exception_on_locked);
                solution = resources.getString(R.string.LOCK_PROBLEM_WARN_LOCK_STATUE_UNLOCK_SOLUTION);
                solution2="\n"+resources.getString(R.string.LOCK_PROBLEM_WARN_LOCK_STATUE_UNLOCK_SOLUTION2);
                homeTip =resources.getString(R.string.door_unlock);
                iconResId = R.drawable.icon_t1_dangerous;
                break;
            // Any other type reuses the hub-offline title, tip and solution but keeps the status
            // time, the default icon and a null solutionTitle.
            default:
                title = resources.getString(R.string.LOCK_PROBLEM_WARN_HUB_OFFLINE_TITLE);
                tip = resources.getString(R.string.LOCK_PROBLEM_WARN_HUB_OFFLINE_TIP);
                solution = resources.getString(R.string.LOCK_PROBLEM_WARN_HUB_OFFLINE_SOLUTION);
                homeTip =resources.getString(R.string.home_lock_tip_offline);
                break;
        }
        // The heading is added once after the switch, so each branch sets only the body. For
        // example, a heading "Solution" and a body "Check power" become "Solution:\nCheck power".
        solution =resources.getString(R.string.solution) +":\n"+solution;
        // The solution icon starts equal to the main icon and can be changed later only through
        // setIconSolutionResId.
        iconSolutionResId=iconResId;
    }

    /**
     * Builds an alarm problem from a stored record. problemId takes the record's message id, and
     * every type ends with the danger icon.
     */
    public LockSafetyProblem(Context context,int problemType, Device device, StatusRecord statusRecord) {
        this.problemType = problemType;
        problemId=statusRecord.getMessageId();
        if (statusRecord != null) {
            // The record time is in seconds and is scaled to milliseconds. Multiplying by 1000L
            // makes the product a long, so 1700000000 becomes 1700000000000 without int overflow.
            // updateTime, by contrast, takes the record's create time unchanged.
            setProblemCastTime(statusRecord.getTime()*1000L);
            updateTime = statusRecord.getCreateTime();
        }
        Resources resources = context.getResources();
        switch (problemType) {
            case -3:
                homeTip =resources.getString(R.string.safe);
                break;
            case -2:
                homeTip =resources.getString(R.string.sensor_normal);
                break;
            // Multiple verification failures shares its solution text with types 6, 9, 10 and the
            // default branch.
            case 5:
                // 多次验证失败
                title = resources.getString(R.string.home_lock_tip_unlock_fail_many_times);
                tip = resources.getString(R.string.t1_alarm_tip_validate_fail_many_times)+","+resources.getString(R.string.pls_check_ontime);
                solution = resources.getString(R.string.LOCK_PROBLEM_DANGER_UNLOCK_WRONG_MANY_TIMES_SOLUTION);
                homeTip =resources.getString(R.string.home_lock_tip_unlock_fail_many_times);
                break;
            case 9:
                // 布防时开锁
                title = resources.getString(R.string.t1_alarm_title_unlock_on_protecting);

                // The tip joins two resource strings with a comma.
                tip=resources.getString(R.string.t1_alarm_tip_unlock_on_protecting)+","+resources.getString(R.string.pls_check_ontime);;

                solution = resources.getString(R.string.LOCK_PROBLEM_DANGER_UNLOCK_WRONG_MANY_TIMES_SOLUTION);
                homeTip =resources.getString(R.string.inner_door_unlock);
                break;
            case 7:
            case 8:
            // These are stress unlocks. The title depends on the credential type, and the user
            // name is resolved below for the tip and home tip.
            case 11:
                // 胁迫开锁：7 密码，11 卡，其余指纹
                String name;
                if(problemType==7){
                    title = resources.getString(R.string.Localizable_T1Alarm_StressUnlockWithPwdTitle);
                }else if(problemType==11){
                    title = resources.getString(R.string.Localizable_T1Alarm_StressUnlockWithCardTitle);
                }else{
                    title = resources.getString(R.string.Localizable_T1Alarm_StressUnlockWithFPTitle);
                }
                solution = resources.getString(R.string.LOCK_PROBLEM_DANGER_URGENT_UNLOCK_SOLUTION);
                // The binding is looked up by the device's ext address, the user number in value2
                // and the record's create time. A binding with an empty name falls back to the
                // "user" string plus the number, for example "User" and 7 give "User7". A missing
                // binding or a null device gives "--".
                if(device != null){
                    DoorUserBind userBind=DoorUserBindDao.getInstance().getDoorUserBind(device.getExtAddr(),statusRecord.getValue2(),statusRecord.getCreateTime());
                    if(userBind!=null){
                        name=userBind.getName();
                        if(TextUtils.isEmpty(name)){
                            name=resources.getString(R.string.user)+statusRecord.getValue2();
                        }
                    }else{
                        name="--";
                        AppLogger.getDefault().log((Object) ("doorUserBind:"+userBind));
                    }
                }else{
                    name="--";
                    AppLogger.getDefault().debug("device is null");
                }
                // The tip is the "user2" label, the name, a line break, then the check prompt. The
                // home tip starts with the name.
                tip = resources.getString(R.string.user2)+name+"\n"+resources.getString(R.string.pls_check_ontime);
                homeTip =name+resources.getString(R.string.home_lock_tip_urgen_unlock);
                break;
            case 10:
                // 暴力开锁
                title = resources.getString(R.string.violence_unlock);
                tip=resources.getString(R.string.pls_check_ontime);;
                solution = resources.getString(R.string.LOCK_PROBLEM_DANGER_UNLOCK_WRONG_MANY_TIMES_SOLUTION);
                homeTip =resources.getString(R.string.violence_unlock);
                break;
            case 6:
                // 钥匙开锁
                title = resources.getString(R.string.t1_alarm_title_key_unlock);
                tip=resources.getString(R.string.pls_check_ontime);
                solution = resources.getString(R.string.LOCK_PROBLEM_DANGER_UNLOCK_WRONG_MANY_TIMES_SOLUTION);
                homeTip =resources.getString(R.string.home_lock_tip_key_unlock);
                break;
            // Type 4 shares the default branch here, so a record-built type 4 gets different texts
            // from a status-built one. It also gets the danger icon instead of the warning icon.
            case 4:
            default:
                title = resources.getString(R.string.LOCK_PROBLEM_WARN_LOCK_STATUE_UNLOCK_TITLE);
                tip = resources.getString(R.string.LOCK_PROBLEM_WARN_LOCK_STATUE_UNLOCK_TIP);
                solution = resources.getString(R.string.LOCK_PROBLEM_DANGER_UNLOCK_WRONG_MANY_TIMES_SOLUTION);
                homeTip =resources.getString(R.string.home_lock_tip_unlock_fail_many_times);
                break;
        }
        // This is the same heading prefix as the status constructor, applied once after the
        // switch.
        solution =resources.getString(R.string.solution) +":\n"+solution;
        // The danger icon is set for every type, including the safe states -3 and -2.
        iconResId=R.drawable.icon_lock_danger_small;
        iconSolutionResId=iconResId;
    }

    /**
     * problemId is set only by the record constructor or this setter, so it is null for
     * status-built problems.
     */
    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public String getSolutionTitle() {
        return solutionTitle;
    }

    public void setSolutionTitle(String solutionTitle) {
        this.solutionTitle = solutionTitle;
    }

    /**
     * Only the constructors set the cast time; no public setter exists.
     */
    private void setProblemCastTime(long problemCastTime) {
        this.problemCastTime = problemCastTime;
    }

    public int getProblemType() {
        return problemType;
    }

    public long getProblemCastTime() {
        return problemCastTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public String getTip2() {
        return tip2;
    }

    public void setTip2(String tip2) {
        this.tip2 = tip2;
    }

    public String getSolution() {
        return solution;
    }

    public String getSolution2() {
        return solution2;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getHomeTip(){
        return homeTip;
    }

    public void setHomeTip(String homeTip){
        this.homeTip=homeTip;
    }

    /**
     * Neither constructor sets the two text colour ids, so they read 0 until their setters are
     * called.
     */
    public int getHomeTiptextColorResId() {
        return homeTiptextColorResId;
    }

    public void setHomeTiptextColorResId(int homeTiptextColorResId) {
        this.homeTiptextColorResId = homeTiptextColorResId;
    }

    public int getSecurityTiptextColorResId() {
        return securityTiptextColorResId;
    }

    public void setSecurityTiptextColorResId(int securityTiptextColorResId) {
        this.securityTiptextColorResId = securityTiptextColorResId;
    }

    /**
     * 获取安防状态码
     * 刷新安防面板背景 0:普通(蓝色) 1:警告(黄色) 2:危险(红色)
     *
     */
    public int getSecurityState(){
        // Types -3 and -2 are the safe states and return 0 (normal); types 0 to 4 come from device
        // status and count as warnings; every other type returns 2 (danger).
        switch (problemType){
            case -3:
            case -2:
                return 0;
            // A record-built type 4 still maps to level 1 here even though that constructor gave
            // it the danger icon.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * updateTime holds the status update time, 0 for hub offline, or the record's create time
     * unscaled, unlike problemCastTime.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public int getIconSolutionResId() {
        return iconSolutionResId;
    }

    public void setIconSolutionResId(int iconSolutionResId) {
        this.iconSolutionResId = iconSolutionResId;
    }

    /**
     * The string is meant for logs. The cast time is printed in quotes, although it is a long.
     */
    @Override
    public String toString() {
        return "LockSafetyProblem{" +
                "problemType=" + problemType +
                ", problemCastTime='" + problemCastTime + '\'' +
                ", title='" + title + '\'' +
                ", tip='" + tip + '\'' +
                ", tip2='" + tip2 + '\'' +
                ", solution='" + solution + '\'' +
                ", solution2='" + solution2 + '\'' +
                ", homeTip='" + homeTip + '\'' +
                ", updateTime=" + updateTime +
                ", problemId='" + problemId + '\'' +
                ", iconResId=" + iconResId +
                ", iconSolutionResId=" + iconSolutionResId +
                ", homeTiptextColorResId=" + homeTiptextColorResId +
                '}';
    }
}
