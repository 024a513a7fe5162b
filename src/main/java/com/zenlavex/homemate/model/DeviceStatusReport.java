package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.listener.DeviceStatusListener;

/**
 * Registers a screen for the property reports of devices; {@link DeviceStatusManager} under the
 * name some screens use.
 */
public class DeviceStatusReport {
    private static final DeviceStatusReport sInstance = new DeviceStatusReport();

    private DeviceStatusReport() {
    }

    public static DeviceStatusReport getInstance(Context context) {
        return sInstance;
    }

    public void addListener(DeviceStatusListener listener) {
        DeviceStatusManager.getInstance().addListener(listener);
    }

    public void removeListener(DeviceStatusListener listener) {
        DeviceStatusManager.getInstance().removeListener(listener);
    }
}
