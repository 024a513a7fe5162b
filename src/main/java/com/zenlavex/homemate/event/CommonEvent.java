/*
 * Holds a generic reply as a raw JSONObject. This field is separate from BaseEvent.payloadJson,
 * which this constructor leaves null.
 */
package com.zenlavex.homemate.event;

import org.json.JSONObject;

public class CommonEvent extends BaseEvent {

    private JSONObject payloadJsonObject;

    public CommonEvent(int cmd, long serial, int result, JSONObject payloadJsonObject) {
        super(cmd, serial, result);
        this.payloadJsonObject = payloadJsonObject;
    }

    public JSONObject getPayloadJsonObject() {
        return payloadJsonObject;
    }
}
