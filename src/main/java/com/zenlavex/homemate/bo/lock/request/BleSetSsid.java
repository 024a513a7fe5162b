/*
 * Wi-Fi setup request carrying an int seq and a pwd string on top of BaseBleCmd; toString prints
 * both fields.
 */
package com.zenlavex.homemate.bo.lock.request;

import com.zenlavex.homemate.ble.core.BaseBleCmd;

import java.io.Serializable;

/**
 * 蓝牙门锁设置wifi请求
 */
public class BleSetSsid extends BaseBleCmd implements Serializable {

    /**
     * seq starts at 0 and has no range check here.
     */
    private int seq;
    private String pwd;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    @Override
    public String toString() {
        return "BleSetSsid{" + "seq=" + seq + ", " + "pwd=" + pwd + "}";
    }
}
