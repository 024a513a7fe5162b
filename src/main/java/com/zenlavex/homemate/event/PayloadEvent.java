/*
 * Pairs a JSON payload with a session id, IP address and port. It stands apart from BaseEvent and
 * has no setters, so each value is fixed once the object is constructed.
 */
package com.zenlavex.homemate.event;

import org.json.JSONObject;

public class PayloadEvent {
    private JSONObject payloadJsonObject;
    private String sessionId;
    private String ip;
    private int port;

    /**
     * The messageJsonObject argument is stored as payloadJsonObject by reference, so later changes
     * the caller makes to that JSONObject show through getPayloadJsonObject.
     */
    public PayloadEvent(JSONObject messageJsonObject, String sessionId, String ip, int port) {
        this.payloadJsonObject = messageJsonObject;
        this.sessionId = sessionId;
        this.ip = ip;
        this.port = port;
    }

    public JSONObject getPayloadJsonObject() {
        return payloadJsonObject;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return "PayloadEvent{" +
                "payloadJsonObject=" + payloadJsonObject +
                ", sessionId='" + sessionId + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                '}';
    }
}
