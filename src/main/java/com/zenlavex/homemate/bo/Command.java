/*
 * Carries one request or message: the user ID, a serial, a command code, a raw byte payload with
 * its check code, a JSON body, and the request object with its config. Only the payload is copied
 * on the way in and out. The JSON, the request and the config are stored by reference, so later
 * changes the caller makes to them show through here.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.RequestConfig;

import org.json.JSONObject;

/**
 * 命令描述对象
 */
public class Command {
    private String uid;// 用户ID
    private long serial;// 序列号
    private int cmd;// 命令
    /** 消息内容 */
    private byte[] message;
    /** 校验码 */
    private String crc;
    /** json信息 */
    private JSONObject jsonObject;
    /** 请求 类 */
    private BaseRequest baseRequest;
    /** 请求配置信息 */
    private RequestConfig requestConfig;


    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    /**
     * Returns a fresh copy on each call, so callers cannot change the stored bytes, or null if no
     * payload was set.
     */
    public byte[] getMessage() {
        return message == null ? null : message.clone();
    }

    public void setMessage(byte[] message) {
        // A null argument is ignored, so once a payload is set it cannot be cleared through this
        // setter.
        if (message != null) {
            this.message = message.clone();
        }
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public BaseRequest getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    @Override
    public String toString() {
        // The byte payload and the request object are left out of this text.
        return "Command{" +
                " jsonObject=" + jsonObject +
                " uid='" + uid + '\'' +
                " serial=" + serial +
                " cmd=" + cmd +
                " crc='" + crc + '\'' +
                " requestConfig=" + requestConfig +
                '}';
    }
}
