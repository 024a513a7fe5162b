/*
 * Reads a doorbell on/off flag from the "doorbell" preferences of another installed package,
 * reached through a package context. Any failure along the way, such as the package being absent,
 * is caught and logged. In that case the result stays true, as it does when the flag is unset.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;

public class SOSCache {
    private static final String DOORBELL = "doorbell";
    private static final String DOORBELL_ENABLED = "doorbell_enabled";

    /**
     * 获取门铃开关
     *
     * @return
     */
    public static boolean getDoorbellEnabled(Context context) {
        boolean doorbellEnabled = true;
        try {
            Context createPackageContext = context.createPackageContext("com.skyworth.smarthome_tv", Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences share = createPackageContext.getSharedPreferences(DOORBELL, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE | Context.MODE_MULTI_PROCESS);
            doorbellEnabled = share.getBoolean(DOORBELL_ENABLED, true);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return doorbellEnabled;
    }
}
