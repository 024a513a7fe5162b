package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.listener.DeviceStatusListener;

/**
 * Registers a screen for the property reports of devices; {@link DeviceStatusManager} under the
 * name some screens use.
 */
public class PropertyReportManager {
    private static final PropertyReportManager sInstance = new PropertyReportManager();

    private PropertyReportManager() {
    }

    public static PropertyReportManager getInstance(Context context) {
        return sInstance;
    }

    public void addListener(DeviceStatusListener listener) {
        DeviceStatusManager.getInstance().addListener(listener);
    }

    public void removeListener(DeviceStatusListener listener) {
        DeviceStatusManager.getInstance().removeListener(listener);
    }
}
