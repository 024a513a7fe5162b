package com.zenlavex.homemate.model.location;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Checks of the location service, and the Wi-Fi settings screen (scanning needs both).
 */
public class LocationServiceChecker {

    public static boolean isLocationEnabled(Context context) {
        return LocationServiceUtil.isOpenLocService(context);
    }

    public static void openWifiSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
