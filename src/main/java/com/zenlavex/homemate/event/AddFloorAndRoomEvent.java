/*
 * Holds the reply to adding floors and rooms as a raw JSONObject and leaves parsing to the
 * handler.
 */
package com.zenlavex.homemate.event;

import org.json.JSONObject;

public class AddFloorAndRoomEvent extends BaseEvent {

    /**
     * Separate from BaseEvent.payloadJson, which this constructor leaves null.
     */
    private JSONObject payloadJsonObject;

    public AddFloorAndRoomEvent(int cmd, long serial, int result, JSONObject payloadJsonObject) {
        super(cmd, serial, result);
        this.payloadJsonObject = payloadJsonObject;
    }

    public JSONObject getPayloadJsonObject() {
        return payloadJsonObject;
    }
}
