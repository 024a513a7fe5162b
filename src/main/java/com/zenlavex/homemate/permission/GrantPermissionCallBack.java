/*
 * Callbacks for a permission that was granted, one that was denied (with whether the denial is
 * permanent), or one that needs a rationale before the request goes on through the token.
 */
package com.zenlavex.homemate.permission;

import com.karumi.dexter.PermissionToken;

public interface GrantPermissionCallBack {
    void showPermissionGranted(String permissionName);

    void showPermissionDenied(String permissionName, boolean permanentlyDenied);

    void showPermissionRationale(PermissionToken token);
}
