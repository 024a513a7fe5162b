/*
 * Static helpers for the phone's location service. isOpenLocService asks LocationManager about the
 * GPS and network providers. gotoLocServiceSettings opens the location settings screen and falls
 * back to the main settings screen.
 */
package com.zenlavex.homemate.model.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The phone's location service: whether it is on, and its settings screen.
 */
public class LocationServiceUtil {

    /**
     * True when GPS or the network location provider is on.
     */
    public static boolean isOpenLocService(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void gotoLocServiceSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The new-task flag lets a context that is not an activity, such as the application
        // context, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // When the location settings screen cannot be started, the general settings screen is
            // opened instead.
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
        }
    }
}
