/*
 * Remembers Wi-Fi passwords per SSID in a separate private preferences file named "wifi", under
 * keys "password_" + SSID.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class WifiCache {
    private static final String KEY = "wifi";
    private static final String KEY_PASSWORD = "password_";
    private static final String KEY_MD5_PASSWORD = "md5_password_";


    public static void savePassword(Context context, String SSID, String pwd) {
        // A null context or SSID skips the write; a null password removes the stored entry, since
        // putString with null acts as a remove.
        if (context != null && SSID != null) {
            SharedPreferences sp = context.getSharedPreferences(WifiCache.KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            if (editor != null) {
                editor.putString(KEY_PASSWORD + SSID, pwd);
                editor.commit();
            }
        }
    }

    /**
     * Returns null when no password is stored for the SSID; the context must be non-null.
     */
    public static String getPassword(Context context, String SSID) {
        SharedPreferences wifiSharedPreferences = context
                .getSharedPreferences(WifiCache.KEY, Context.MODE_PRIVATE);
        if (wifiSharedPreferences != null) {
            return wifiSharedPreferences.getString(KEY_PASSWORD + SSID, null);
        }
        return null;
    }

}
