/*
 * Reports whether any of the given permissions is denied, using ContextCompat.checkSelfPermission.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {

    private static boolean lacksPermission(Context applicationContext, String permission) {
        return ContextCompat.checkSelfPermission(applicationContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    // 判断是否缺少其中任一权限
    public static boolean lacksPermissions(Context applicationContext, String... permissions) {
        // Stops at the first denied permission; an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(applicationContext, permission)) {
                return true;
            }
        }
        return false;
    }
}
