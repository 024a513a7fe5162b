/*
 * Key request reply carrying a key and an optional session id. The key is fixed at construction,
 * while the session id can be replaced through setSessionId.
 */
package com.zenlavex.homemate.event;

/**
 * 获取密钥返回事件
 */
public class RequestKeyEvent extends BaseEvent {

    private String key;
    /**
     * 安全或者支持端对端控制时才有
     */
    private String sessionId;

    public RequestKeyEvent(int cmd, long serial, int result, String key, String sessionId) {
        super(cmd, serial, result);
        this.key = key;
        this.sessionId = sessionId;
    }

    public String getKey() {
        return key;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Reads cmd, serial and result directly from the base class fields.
     */
    @Override
    public String toString() {
        return "RequestKeyEvent [key=" + key + ", sessionId=" + sessionId + ", cmd=" + cmd + ", serial=" + serial + ", result=" + result + "]";
    }
}
