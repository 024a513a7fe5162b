/*
 * Records in private preferences, keyed by family id, that the location automation tip was shown.
 */
package com.zenlavex.homemate.scenelinkage.locationTip;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * 记录每个家庭是否已显示过位置自动化的提示
 */
public class LocationAutomationTipCache {
    private static final String PREFS_NAME = "location_automation_tip";

    public static void saveTipShown(String familyId) {
        // A null id is stored under the same key as an empty one.
        ViHomeApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(familyId == null ? "" : familyId, true).apply();
    }
}
