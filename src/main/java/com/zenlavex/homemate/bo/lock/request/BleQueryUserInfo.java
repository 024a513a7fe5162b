/*
 * Query request for one lock user, carrying only the int userId on top of BaseBleCmd.
 */
package com.zenlavex.homemate.bo.lock.request;

import com.zenlavex.homemate.ble.core.BaseBleCmd;

import java.io.Serializable;

/**
 * 蓝牙门锁查询用户请求
 */
public class BleQueryUserInfo extends BaseBleCmd implements Serializable {

    /**
     * A fresh request has userId 0 until set.
     */
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "BleQueryUserInfo{" + "userId=" + userId + "}";
    }
}
