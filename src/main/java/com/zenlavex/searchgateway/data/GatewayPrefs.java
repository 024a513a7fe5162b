/*
 * Reads and writes the string values of the gateway caches in one private preferences file.
 */
package com.zenlavex.searchgateway.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences file where the gateway search keeps what it found.
 */
class GatewayPrefs {
    static final String NAME = "searchgateway";

    static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    static String getString(Context context, String key) {
        // A null context or key reads as null, and putString drops the write in the same case. The
        // caches rely on this by passing a null key for a null uid.
        if (context == null || key == null) {
            return null;
        }
        return get(context).getString(key, null);
    }

    static void putString(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        get(context).edit().putString(key, value).apply();
    }
}
