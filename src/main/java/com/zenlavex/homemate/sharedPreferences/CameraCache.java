/*
 * Stores and reads, per camera key, whether the camera is shown on the home page (default false),
 * logging each access.
 */
package com.zenlavex.homemate.sharedPreferences;

import com.zenlavex.homemate.util.MyLogger;

public class CameraCache extends BaseCache {
    /**
     * 摄像头，是否显示首页
     */
    private static final String IS_HOME_DRIFT = "is_home_drift";

    public static void setCameraHomeDrift(String key, boolean isShow) {
        MyLogger.kLog().d("deviceId:" + key + ",isShow:" + isShow);
        putBoolean(getKey(key, IS_HOME_DRIFT), isShow);
    }

    public static boolean isCameraHomeDrift(String key) {
        boolean isShow = getBoolean(getKey(key, IS_HOME_DRIFT), false);
        MyLogger.kLog().d("deviceId:" + key + ",isShow:" + isShow);
        return isShow;
    }
}
