/*
 * Answers whether any network is currently connected, using the application context and the system
 * connectivity service; it never contacts the server.
 */
package com.zenlavex.homemate.core.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * Whether the phone can reach the cloud (the server) at all: a network is connected.
 */
public class CloudStateManager {
    private static final CloudStateManager sInstance = new CloudStateManager();

    public static CloudStateManager getInstance() {
        return sInstance;
    }

    private CloudStateManager() {
    }

    public boolean isNetworkAvailable() {
        Context context = ViHomeApplication.getAppContext();
        // Before the application context exists, reports no network instead of failing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }
}
