package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;

/**
 * Gets each change of a device's status (DeviceStatusManager): the listener
 * of {@link com.zenlavex.homemate.event.listener.DeviceStatusListener} under the name the api/
 * callers import. Screens implement the one of these names they use; all are called.
 */
public interface DeviceStatusListener extends com.zenlavex.homemate.event.listener.DeviceStatusListener {

    @Override
    default void onDeviceStatusChanged(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
    }

    default void onDeviceStatusUpdated(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
    }

    default void onPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
    }
}
