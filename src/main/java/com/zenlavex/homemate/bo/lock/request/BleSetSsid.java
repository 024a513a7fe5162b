package com.zenlavex.homemate.bo.lock.request;

import java.io.Serializable;

/**
 * 蓝牙门锁设置wifi请求
 */
public class BleSetSsid implements Serializable {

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
