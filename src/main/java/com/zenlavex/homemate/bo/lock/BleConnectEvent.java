package com.zenlavex.homemate.bo.lock;

import java.io.Serializable;

/**
 * 蓝牙连接事件
 */
public class BleConnectEvent implements Serializable {


    @Override
    public String toString() {
        return "BleConnectEvent{" + "" + "}";
    }
}
