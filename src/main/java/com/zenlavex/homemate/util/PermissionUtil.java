/*
 * Checks permissions through Context.checkCallingOrSelfPermission, which during an incoming IPC
 * call also accepts a permission held by the caller. The overloads without a context use the
 * application context from ViHomeApplication.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenlavex.homemate.application.ViHomeApplication;

public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        int perm = context.checkCallingOrSelfPermission(permission);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static boolean hasPermission(String permission) {
        Context context = ViHomeApplication.getContext();
        return hasPermission(context, permission);
    }

    public static boolean hasSDCardWritePermission() {
        return hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasSDCardReadPermission() {
        return hasPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Write is checked first, and read is not checked when write is denied.
     */
    public static boolean hasSDCardPermission() {
        return hasSDCardWritePermission() && hasSDCardReadPermission();
    }

    public static boolean hasCameraPermission() {
        return hasPermission(android.Manifest.permission.CAMERA);
    }
}
