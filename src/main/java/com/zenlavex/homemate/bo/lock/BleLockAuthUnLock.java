/*
 * Holds one authorized-unlock grant for a BLE lock: number, effect time and start time as ints,
 * the device id, an int user id and a phone string, plus inherited BaseBo fields that toString
 * appends.
 */
package com.zenlavex.homemate.bo.lock;

import com.zenlavex.homemate.bo.BaseBo;
import java.io.Serializable;

/**
 * 蓝牙门锁授权开锁
 */
public class BleLockAuthUnLock extends BaseBo implements Serializable {

    private int number;
    /**
     * effectTime and startTime are plain ints with no unit conversion here, and both start at 0.
     */
    private int effectTime;
    private String deviceId;
    /**
     * userId is an int here, unlike the string user ids in records such as DeviceGroup.
     */
    private int userId;
    private int startTime;
    private String phone;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(int effectTime) {
        this.effectTime = effectTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "BleLockAuthUnLock{" + "number=" + number + ", " + "effectTime=" + effectTime + ", " + "deviceId=" + deviceId + ", " + "userId=" + userId + ", " + "startTime=" + startTime + ", " + "phone=" + phone + "}" + super.toString();
    }
}
