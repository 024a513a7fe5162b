/*
 * Carries one int connection state in a public field that toString prints.
 */
package com.zenlavex.homemate.bo.lock;

import java.io.Serializable;

/**
 * 蓝牙连接状态的通知：state为0时未连接
 */
public class BleConnectEvent implements Serializable {

    public int state;

    @Override
    public String toString() {
        return "BleConnectEvent{" + "state=" + state + "}";
    }
}
