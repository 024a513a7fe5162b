/*
 * Carries one debug text line in a public info field, printed as is by toString.
 */
package com.zenlavex.homemate.bo.lock;

import java.io.Serializable;

/**
 * 蓝牙收发数据的调试信息，发给蓝牙调试界面显示
 */
public class BleInfoEvent implements Serializable {

    public String info;

    @Override
    public String toString() {
        return "BleInfoEvent{" + "info=" + info + "}";
    }
}
