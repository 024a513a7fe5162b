/*
 * Holds the result of granting a single lock-unlock authorization: ids, phone, timing and count
 * values, status, an SMS resend flag and the authorizer. Accessors store fields directly except
 * for the resend flag. That flag is kept as an int and exposed both as the int and as a boolean.
 * isAuthOnce derives a boolean from number, and toString lists the fields plus the inherited uid
 * without calling BaseBo's toString.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 授权单次门锁的结果
 */
public class AuthUnlockData extends BaseBo implements Serializable{

    private static final long serialVersionUID = -2422246943610223481L;

    /**
     * Key strings equal their field names. deviceId has no key here because BaseBo already defines
     * DEVICE_ID as "deviceId".
     */
    public static final transient String AUTHORIZED_UNLOCK_ID = "authorizedUnlockId";
    public static final transient String AUTHORIZED_ID = "authorizedId";
    public static final transient String NUMBER = "number";
    public static final transient String PHONE = "phone";
    public static final transient String TIME = "time";
    /**
     * This key lacks the transient modifier that the others carry. That changes nothing, because
     * static fields are never serialized.
     */
    public static final String AUTHORIZER = "authorizer";
    public static final transient String START_TIME = "startTime";
    public static final transient String UNLOCK_NUM = "unlockNum";
    public static final transient String AUTHORIZE_STATUS = "authorizeStatus";
    public static final transient String IS_SMS_RESEND = "isSmsResend";

    private String authorizedUnlockId;
    private String deviceId;
    private int authorizedId;
    //phone
    private String phone;
    //time
    private int time;
    //number
    private int number;
    //startTime
    private int startTime;
    //unlockNum
    private int unlockNum;
    //authorizeStatus
    private int authorizeStatus;
    //isSmsResend
    private int isSmsResend;

    String authorizer;

    public String getAuthorizedUnlockId() {
        return authorizedUnlockId;
    }

    public void setAuthorizedUnlockId(String authorizedUnlockId) {
        this.authorizedUnlockId = authorizedUnlockId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(int authorizedId) {
        this.authorizedId = authorizedId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getUnlockNum() {
        return unlockNum;
    }

    public void setUnlockNum(int unlockNum) {
        this.unlockNum = unlockNum;
    }

    public int getAuthorizeStatus() {
        return authorizeStatus;
    }

    public void setAuthorizeStatus(int authorizeStatus) {
        this.authorizeStatus = authorizeStatus;
    }

    /**
     * True only when the stored int is exactly 1. A value such as 2, set through
     * setIsSmsResend(int), reads as false.
     */
    public boolean isSmsResend() {
        return isSmsResend == 1;
    }

    /**
     * The boolean overload maps true to 1 and false to 0, so values set this way round-trip
     * through isSmsResend.
     */
    public void setIsSmsResend(boolean isSmsResend) {
        this.isSmsResend = isSmsResend ? 1 : 0;
    }

    public int getIsSmsResend() {
        return isSmsResend;
    }

    /**
     * The int overload stores the value unchecked, unlike the boolean form.
     */
    public void setIsSmsResend(int smsresend) {
        isSmsResend = smsresend;
    }

    /**
     * Derived from number rather than stored: number 1 gives true, while 0 or 3 give false.
     */
    public boolean isAuthOnce() {
        return number == 1;
    }

    public String getAuthorizer() {
        return authorizer;
    }

    public void setAuthorizer(String authorizer) {
        this.authorizer = authorizer;
    }

    @Override
    public String toString() {
        // Appends getUid() instead of super.toString(), so printing never parses the inherited
        // create or update time.
        return "AuthUnlockData{" +
                "authorizedUnlockId='" + authorizedUnlockId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", authorizedId=" + authorizedId +
                ", phone='" + phone + '\'' +
                ", time=" + time +
                ", number=" + number +
                ", startTime=" + startTime +
                ", unlockNum=" + unlockNum +
                ", authorizeStatus=" + authorizeStatus +
                ", isSmsResend=" + isSmsResend +
                ", authorizer=" + authorizer +
                ", uid=" + getUid() +
                "} ";
    }
}
