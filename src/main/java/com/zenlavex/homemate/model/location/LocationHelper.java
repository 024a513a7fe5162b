/*
 * Finds the phone's position and address off the main thread and reports them to the subclass
 * through onLocationResult. startLocation picks the newest last known position over all enabled
 * providers and then calls resolve; reverseGeocode goes straight to resolve with a given position.
 * resolve asks the Geocoder for one address and falls back to an error result. post hands every
 * outcome to the main-looper handler, so onLocationResult runs once per call and always on the
 * main thread.
 */
package com.zenlavex.homemate.model.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Gets the phone's last known position and its address (Geocoder) and gives them to
 * onLocationResult: error code 0 when it succeeded, 1 when no position is known, 2 when the
 * address could not be found, 3 when location is not permitted.
 */
public abstract class LocationHelper {
    public static final int ERROR_NO_LOCATION = 1;
    public static final int ERROR_NO_ADDRESS = 2;
    public static final int ERROR_NO_PERMISSION = 3;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LocationHelper(Context context) {
        // Keeps the application context when there is one, so a helper built from an activity does
        // not hold that activity while its threads run.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void startLocation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Location location = null;
                int error = 0;
                try {
                    LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                    if (lm != null) {
                        for (String provider : lm.getProviders(true)) {
                            Location l = lm.getLastKnownLocation(provider);
                            // Keeps the freshest fix: with one provider's fix at time 1000 and
                            // another's at time 2000, the fix at 2000 wins.
                            if (l != null && (location == null || l.getTime() > location.getTime())) {
                                location = l;
                            }
                        }
                    }
                } catch (SecurityException e) {
                    // A permission error only counts if no position was found before it was
                    // thrown; a position already found is still resolved.
                    error = ERROR_NO_PERMISSION;
                }
                if (location == null) {
                    // With no position, the result has empty strings and 0, 0 coordinates. The
                    // code is 3 after a permission error and 1 otherwise.
                    post("", "", "", "", 0, 0, error != 0 ? error : ERROR_NO_LOCATION);
                } else {
                    resolve(location.getLatitude(), location.getLongitude());
                }
            }
        }, "location").start();
    }

    /**
     * Finds the address of a position and gives it to onLocationResult.
     */
    public void reverseGeocode(final double latitude, final double longitude) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                resolve(latitude, longitude);
            }
        }, "geocode").start();
    }

    private void resolve(double latitude, double longitude) {
        try {
            // Asks for at most one address. Any exception, such as no geocoder service or
            // out-of-range coordinates, ends in the ERROR_NO_ADDRESS result below, which still
            // carries the coordinates.
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address a = addresses.get(0);
                post(a.getCountryName(), a.getAdminArea(), a.getLocality(), a.getSubLocality(), latitude, longitude, 0);
                return;
            }
        } catch (Exception e) {
            // no geocoder or no answer
        }
        post("", "", "", "", latitude, longitude, ERROR_NO_ADDRESS);
    }

    private void post(final String country, final String province, final String city, final String district,
                      final double latitude, final double longitude, final int errorCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onLocationResult(country, province, city, district, latitude, longitude, errorCode);
            }
        });
    }

    public abstract void onLocationResult(String country, String province, String city, String district,
                                          double latitude, double longitude, int errorCode);
}
