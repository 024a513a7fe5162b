/*
 * Request to add one piece of identification to a lock user: the user number, an item string and
 * its value, carried on top of BaseBleCmd.
 */
package com.zenlavex.homemate.bo.lock.request;

import com.zenlavex.homemate.ble.core.BaseBleCmd;

import java.io.Serializable;

/**
 * 蓝牙门锁添加验证信息请求
 */
public class BleAddIdentifyInfo extends BaseBleCmd implements Serializable {

    private int userId;
    private String item;
    private String value;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Only this class's three fields are printed; nothing from BaseBleCmd is included.
        return "BleAddIdentifyInfo{" + "userId=" + userId + ", " + "item=" + item + ", " + "value=" + value + "}";
    }
}
