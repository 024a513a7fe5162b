/*
 * Lock property report built on BaseBo that carries two int codes, status and cmd. ScanSsidReport
 * and SetSsidReport extend it, so they inherit both fields and their accessors.
 */
package com.zenlavex.homemate.bo.lock.response;

import com.zenlavex.homemate.bo.BaseBo;

import java.io.Serializable;

/**
 * 门锁属性上报
 */
public class PropertyReport extends BaseBo implements Serializable {

    private int status;
    private int cmd;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    @Override
    public String toString() {
        return "PropertyReport{" + "status=" + status + ", " + "cmd=" + cmd + "}";
    }
}
