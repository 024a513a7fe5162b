/*
 * Network-join request that adds one int nwkCmd to BaseBleCmd; its toString prints only that
 * field.
 */
package com.zenlavex.homemate.bo.lock.request;

import com.zenlavex.homemate.ble.core.BaseBleCmd;

import java.io.Serializable;

/**
 * 蓝牙门锁入网请求
 */
public class BleDeviceJoin extends BaseBleCmd implements Serializable {

    /**
     * Starts at 0 unless set.
     */
    private int nwkCmd;

    public int getNwkCmd() {
        return nwkCmd;
    }

    public void setNwkCmd(int nwkCmd) {
        this.nwkCmd = nwkCmd;
    }

    @Override
    public String toString() {
        return "BleDeviceJoin{" + "nwkCmd=" + nwkCmd + "}";
    }
}
