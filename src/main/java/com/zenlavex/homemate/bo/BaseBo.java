/*
 * Supplies the fields every stored entry shares: a delete flag, create and update times, uid and
 * user name, plus shared key strings and hash helpers. Times are kept as strings holding either
 * milliseconds or a date text. getCreateTime and getUpdateTime turn them into milliseconds and
 * replace empty values with "0" in the field, and toString relies on both. Subclasses combine
 * field hashes with the protected getHashCode overloads in a 31-multiplier chain.
 */
package com.zenlavex.homemate.bo;

import android.text.TextUtils;

import com.zenlavex.homemate.util.DateUtil;

import java.io.Serializable;

/**
 * BaseBo
 */
public class BaseBo implements Serializable {

    private static final long serialVersionUID = 2180482624780378556L;

    /**
     * The multiplier for the getHashCode chain: each step computes 31 * result plus the new
     * field's hash.
     */
    public static final transient int HASH_31 = 31;

    public static final transient String UID = "uid";
    public static final transient String USER_NAME = "userName";
    public static final transient String CREATE_TIME = "createTime";
    public static final transient String UPDATE_TIME = "updateTime";
    public static final transient String DEL_FLAG = "delFlag";
    public static final transient String DELAY = "delay";
    public static final transient String TYPE = "type";
    public static final transient String VALUE1 = "value1";
    public static final transient String VALUE2 = "value2";
    public static final transient String VALUE3 = "value3";
    public static final transient String VALUE4 = "value4";
    public static final transient String STATUS = "status";
    public static final transient String LASTUPDATETIME = "lastUpdateTime";
    public static final transient String FAMILY_ID = "familyId";
    public static final transient String DEVICE_ID = "deviceId";
    public static final transient String USER_ID = "userId";
    public static final transient String CHECKONLINE = "checkOnline";

    private int delFlag;
    /**
     * 创建时间，毫秒数或日期字符串
     */
    private String createTime;
    /**
     * 更新时间，毫秒数或日期字符串
     */
    private String updateTime;
    private String uid;
    private String userName;


    /**
     * 更新时间（秒），不为0时优先于updateTime使用
     */
    private long updateTimeSec;

    public BaseBo() {
    }

    public BaseBo(String uid, String userName, int delFlag) {
        this.uid = uid;
        this.userName = userName;
        this.delFlag = delFlag;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public long getUpdateTime() {
        // A nonzero seconds value wins and is scaled without looking at the string; for example
        // 1500 gives 1500000 ms.
        if (updateTimeSec != 0) {
            return updateTimeSec * 1000;
        }
        // An empty or null string is replaced by "0" in the field itself. The getter then returns
        // 0, and later calls to getUpdateTimeString see "0".
        if (TextUtils.isEmpty(updateTime)) {
            updateTime = "0";
        }
        // A ':' or '-' marks a date text, which is handed to DateUtil. Anything else must be a
        // decimal long, or Long.parseLong throws NumberFormatException.
        if (!TextUtils.isEmpty(updateTime) && (updateTime.contains(":") || updateTime.contains("-"))) {
            return DateUtil.dateStrToMillisecond(updateTime);
        } else {
            return Long.parseLong(updateTime);
        }
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = String.valueOf(updateTime);
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTimeString() {
        return updateTime;
    }

    public long getCreateTime() {
        if (TextUtils.isEmpty(createTime)) {
            createTime = "0";
        }
        // Uses the same split as getUpdateTime, but with no seconds override.
        if (!TextUtils.isEmpty(createTime) && createTime.contains(":") || createTime.contains("-")) {
            return DateUtil.dateStrToMillisecond(createTime);
        } else {
            return Long.parseLong(createTime);
        }
    }

    public void setCreateTime(long createTime) {
        this.createTime = String.valueOf(createTime);
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeString() {
        return createTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "BaseBo{" +
                "delFlag=" + delFlag +
                ", createTime=" + getCreateTime() + "(" + DateUtil.millisecondToDateString(getCreateTime()) + ")" +
                ", updateTime=" + getUpdateTime() + "(" + DateUtil.millisecondToDateString(getUpdateTime()) + ")" +
                ", uid='" + uid + '\'' +
                ", userName='" + userName +
                "'}";
    }

    /**
     * Adds an int as-is: getHashCode(1, 5) gives 31 * 1 + 5 = 36.
     */
    protected int getHashCode(int result, int value) {
        return getHash31(result) + value;
    }

    protected int getHashCode(int result, long value) {
        return getHash31(result) + getHashCode(Long.valueOf(value));
    }

    /**
     * A null string leaves result unchanged and skips even the multiply.
     */
    protected int getHashCode(int result, String value) {
        return value != null ? getHash31(result) + value.hashCode() : result;
    }

    /**
     * Folds a long into an int by XOR of its high and low 32 bits; for example 0x100000002 becomes
     * 1 ^ 2 = 3.
     */
    private int getHashCode(Long value) {
        return (int) (value ^ (value >>> 32));
    }

    private int getHash31(int result) {
        return HASH_31 * result;
    }
}
