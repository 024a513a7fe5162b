package com.zenlavex.homemate.bo.lock;

import java.io.Serializable;

/**
 * 蓝牙信息事件
 */
public class BleInfoEvent implements Serializable {


    @Override
    public String toString() {
        return "BleInfoEvent{" + "" + "}";
    }
}
