/*
 * Describes one reply received from a lock: the constructor fixes the command code, serial number,
 * device uid and result code, and setters can attach a parsed result and the raw JSON payload
 * later.
 */
package com.zenlavex.homemate.model.lock.c1.event;

import com.zenlavex.homemate.model.base.BaseResult;

import java.io.Serializable;

import org.json.JSONObject;

public class LockDataReceiveEvent implements Serializable {
    protected int cmd;
    protected int result;
    /**
     * 是否成功，通过result来判断
     */
    protected boolean isSuccess;
    protected long serial;
    protected String uid;
    protected BaseResult baseResult;
    protected JSONObject payloadJson;

    /**
     * baseResult and payloadJson start as null, so readers must handle a missing payload.
     */
    public LockDataReceiveEvent(int cmd, long serial, String uid, int result) {
        this.cmd = cmd;
        this.serial = serial;
        this.uid = uid;
        this.result = result;
    }

    public String getUid() {
        return uid;
    }

    public int getCmd() {
        return cmd;
    }

    public long getSerial() {
        return serial;
    }

    public int getResult() {
        return result;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Computed from result on every call: 0 means success, and any other code, negative ones
     * included, means failure.
     */
    public boolean isSuccess() {
        return result == 0;
    }

    public BaseResult getBaseResult() {
        return baseResult;
    }

    public void setBaseResult(BaseResult baseResult) {
        this.baseResult = baseResult;
    }

    public JSONObject getPayloadJson() {
        return payloadJson;
    }

    public void setPayloadJson(JSONObject payloadJson) {
        this.payloadJson = payloadJson;
    }

    @Override
    public String toString() {
        // baseResult and payloadJson are left out, so payload contents never appear in this text.
        return "cmd=" + cmd + " result=" + result + " serial=" + serial + " uid=" + uid;
    }
}
