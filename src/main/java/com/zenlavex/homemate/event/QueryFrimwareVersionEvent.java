package com.zenlavex.homemate.event;

import org.json.JSONObject;

/**
 * Firmware-version reply that stores the raw JSON payload through the base setPayloadJson right
 * after the base constructor runs.
 */
public class QueryFrimwareVersionEvent extends BaseEvent{
    public QueryFrimwareVersionEvent(int cmd, long serial, int result, JSONObject payloadJson) {
        super(cmd, serial, result);
        setPayloadJson(payloadJson);
    }
}
