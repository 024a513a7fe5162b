/*
 * Remembers which permission strings have been requested, as boolean true values in the private
 * SharedPreferences file named by PREFERENCE_NAME. Recording writes synchronously through commit,
 * and lookup reads the value back with false as the default. A null context records nothing and
 * always reads as false.
 */
package com.karumi.dexter;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionRequestRecord {
    public static final String PREFERENCE_NAME = "PermissionRequestRecord";

    public static boolean recordPermissionRequestRecord(Context context, String permission) {
        if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCE_NAME, 0).edit();
            edit.putBoolean(permission, true);
            return edit.commit();
        }
        return false;
    }

    public static boolean hasPermissionRequestRecord(Context context, String permission) {
        return context != null ? context.getSharedPreferences(PREFERENCE_NAME, 0).getBoolean(permission, false) : false;
    }
}
