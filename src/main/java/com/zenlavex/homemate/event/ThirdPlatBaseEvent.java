/*
 * Carries a command result together with a raw response string set after construction;
 * KEY_RESPONSE holds the key name matching that field.
 */
package com.zenlavex.homemate.event;

import java.io.Serializable;

public class ThirdPlatBaseEvent extends BaseEvent implements Serializable{
    private String response;

    public static final String KEY_RESPONSE="response";

    public ThirdPlatBaseEvent(int cmd, long serial, int errorCode) {
        super(cmd, serial, errorCode);
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
