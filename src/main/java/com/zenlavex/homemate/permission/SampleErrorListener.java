/*
 * Logs any Dexter request error through the k logger at error level; nothing is retried or shown
 * to the user.
 */
package com.zenlavex.homemate.permission;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.zenlavex.homemate.util.MyLogger;

public class SampleErrorListener implements PermissionRequestErrorListener {

    @Override public void onError(DexterError error) {
        MyLogger.kLog().e("There was an error: " + error.toString());
    }
}
