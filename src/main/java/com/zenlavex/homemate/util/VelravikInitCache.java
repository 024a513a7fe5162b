/*
 * Persists one true flag under a single BaseCache key to record that the camera SDK has been
 * initialized.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.sharedPreferences.BaseCache;

/**
 * 记录摄像头SDK是否已经初始化过
 */
public class VelravikInitCache extends BaseCache {
    private static final String VELRAVIK_INIT_FLAG = "velravik_init_flag";

    public static void saveVelravikInitFlag() {
        putBoolean(VELRAVIK_INIT_FLAG, true);
    }
}
