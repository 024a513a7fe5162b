/*
 * Persists wifi credentials as JSON in a private SharedPreferences file, keyed by SSID, through a
 * lazily created singleton; saving and loading are synchronized on that instance.
 */
package com.zenlavex.homemate.camera.velravik;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velravik.entity.WifiInfoEntity;
import com.velravik.sdk.Velravik;
import com.google.gson.Gson;

public class WifiCache {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile WifiCache mInstance;
    private static String CACHE_NAME = "wifi_cache";


    private WifiCache() {
    }

    public static WifiCache getInstance() {
        if (null == mInstance) {
            synchronized (WifiCache.class) {
                if (null == mInstance) {
                    mInstance = new WifiCache();
                }
            }
        }
        return mInstance;

    }

    /**
     * Skips a null entry, an empty SSID or a null password, but stores an empty password. Saving
     * the same SSID again overwrites the earlier entry, and apply writes to disk asynchronously.
     */
    public synchronized void saveWifiInfo(WifiInfoEntity wifiInfoEntity) {
        if (wifiInfoEntity != null && !TextUtils.isEmpty(wifiInfoEntity.getSsid())
                && wifiInfoEntity.getPassword() != null) {
            SharedPreferences preferences = Velravik.get().getBuilder().getContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            String json = new Gson().toJson(wifiInfoEntity);
            editor.putString(wifiInfoEntity.getSsid(), json);
            editor.apply();
        }
    }


    public synchronized WifiInfoEntity getWifiInfo(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            SharedPreferences preferences = Velravik.get().getBuilder().getContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
            // An unknown SSID yields the empty string, which Gson turns into null; malformed JSON
            // is caught and also returns null.
            String json = preferences.getString(ssid, "");
            try {
                return new Gson().fromJson(json, WifiInfoEntity.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;

    }
}
