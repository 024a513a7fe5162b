/*
 * Holds the fields that every reply event shares: command number, serial, result code and uid. It
 * can also hold the parsed BaseResult and its JSON payload. Subclasses pick the constructor that
 * matches what they know, and success is derived from the result code rather than stored.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.base.BaseResult;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseEvent implements Serializable {
    /**
     * 此操作是否成功,
     * result=0,true则为成功.
     */
    protected boolean isSuccess;
    /**
     * 操作的命令
     */
    protected int cmd;
    /**
     * 返回操作的序列号
     */
    protected long serial;

    /**
     * 返回操作的返回值
     */
    protected int result;

    /**
     * 被查询设备的uid
     */
    protected String uid;

    /**
     * The parsed reply behind this event; it is set only by the BaseResult constructor or
     * setBaseResult and is null otherwise.
     */
    protected BaseResult baseResult;
    protected JSONObject payloadJson;

    /**
     * Copies cmd, serial, uid and result through the getters, so a subclass that overrides getUid
     * supplies its own uid here. baseResult and payloadJson are not copied, and a null argument
     * throws NullPointerException.
     */
    public BaseEvent(BaseEvent baseEvent) {
        this.cmd = baseEvent.getCmd();
        this.serial = baseEvent.getSerial();
        this.uid = baseEvent.getUid();
        this.result = baseEvent.getResult();
    }

    public BaseEvent(int cmd, long serial, int result) {
        this.cmd = cmd;
        this.serial = serial;
        this.result = result;
    }

    /**
     * Reads cmd, serial and result straight from the BaseResult fields, then keeps the result
     * object and the payload for handlers that need more. A null baseResult throws
     * NullPointerException.
     */
    public BaseEvent(BaseResult baseResult, JSONObject payloadJson) {
        this(baseResult.cmd, baseResult.serial, baseResult.result);
        this.baseResult = baseResult;
        this.payloadJson = payloadJson;
    }

    /**
     * This constructor does not set cmd, so it stays 0.
     */
    public BaseEvent(String uid, long serial, int result) {
        this.uid = uid;
        this.serial = serial;
        this.result = result;
    }

    public BaseEvent(int cmd, long serial, String uid, int result) {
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
     * Computed on every call by comparing result with ErrorCode.SUCCESS, so it follows any later
     * setResult.
     */
    public boolean isSuccess() {
        return result == ErrorCode.SUCCESS;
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
        // Covers the base fields only; AddSceneEvent, DataUpdateEvent and DeleteLinkageEvent
        // append this text to their own.
        return "cmd=" + cmd + " result=" + result + " serial=" + serial + " uid=" + uid;
    }
}
