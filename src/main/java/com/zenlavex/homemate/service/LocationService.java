/*
 * Runs a background location lookup on each start command and broadcasts the result on the default
 * EventBus as a LocationResultEvent. One LocationCity instance is created lazily and kept for the
 * service's life, and each start triggers a new lookup on it.
 */
package com.zenlavex.homemate.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.model.location.LocationCity;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public class LocationService extends Service {

    private Context mContext;


    private LocationCity mLocationCity;

    @Override
    public void onCreate() {
        super.onCreate();
        MyLogger.commLog().d("");
        this.mContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLogger.commLog().d("intent:" + intent);
        // The locator is made once and reused, so repeated starts do not stack up callbacks.
        if (mLocationCity == null) {
            mLocationCity = new LocationCity(mContext.getApplicationContext()) {
                @Override
                public void onLocation(String country, String state, String city, double latitude, double longitude, int result) {
                    MyLogger.commLog().d("country:" + country + ",state:" + state + ",city:" + city + ",result:" + result);
                    EventBus.getDefault().post(new LocationResultEvent(country, state, city, latitude, longitude, result));
                }
            };
        }
        mLocationCity.location();
        // START_STICKY asks the system to recreate the service if it is killed, and onStartCommand
        // may then run with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound; it is driven only by start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogger.commLog().d("");
    }
}
