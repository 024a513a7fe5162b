package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.PayloadData;

/**
 * Gets the values a device reports with its payload (e.g. a lock's temporary password).
 */
public interface DevicePayloadListener {

    void onDevicePayload(String gatewayId, String deviceId, int command, int value1, int value2, int value3,
                         int value4, int value5, int value6, int value7, PayloadData payloadData);
}
