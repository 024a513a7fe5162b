package com.zenlavex.homemate.model.location;

import android.content.Context;

/**
 * Finds the country, state and city of the phone once (LocationHelper) and gives them to
 * onLocation; result 0 when it succeeded.
 */
public abstract class LocationCity {
    private final LocationHelper mHelper;

    public LocationCity(Context context) {
        mHelper = new LocationHelper(context) {
            @Override
            public void onLocationResult(String country, String province, String city, String district,
                                         double latitude, double longitude, int errorCode) {
                onLocation(country, province, city, latitude, longitude, errorCode);
            }
        };
    }

    public void location() {
        mHelper.startLocation();
    }

    public abstract void onLocation(String country, String state, String city, double latitude, double longitude, int result);
}
