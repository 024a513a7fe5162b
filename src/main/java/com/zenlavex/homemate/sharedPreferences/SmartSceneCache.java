/*
 * Stores one boolean per family, recording whether the default scene was shown, in its own
 * preferences file under the family id plus a fixed suffix. Reads and writes lock on the literal
 * "ViHome_SPF", which as an interned string is the same monitor SocketModeCache uses.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.StringUtil;

public class SmartSceneCache {
    private static final String TAG = SmartSceneCache.class.getSimpleName();

    private static final String KEY_SMART_SCENE = "SmartSceneCacheKey";

    /**
     * Does nothing when the application context is unavailable; apply writes to disk
     * asynchronously.
     */
    public static void saveDefaultSceneShow(String familyId, boolean isShow) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null) {
            synchronized ("ViHome_SPF") {
                SharedPreferences sp = context.getSharedPreferences(KEY_SMART_SCENE,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(getKey(familyId), isShow);
                editor.apply();
            }
        }
    }

    public static boolean isDefaultSceneShowed(String familyId) {
        boolean isShow = false;
        // An empty family id, or a missing context, yields false without reading the file.
        if (!StringUtil.isEmpty(familyId)) {
            Context context = ViHomeApplication.getAppContext();
            if (context != null) {
                synchronized ("ViHome_SPF") {
                    SharedPreferences sp = context.getSharedPreferences(KEY_SMART_SCENE,
                            Context.MODE_PRIVATE);
                    isShow = sp.getBoolean(getKey(familyId), false);
                }
            }
        }
        return isShow;
    }


    private static String getKey(String userId) {
        return userId + "_SmartSceneKey";
    }
}
