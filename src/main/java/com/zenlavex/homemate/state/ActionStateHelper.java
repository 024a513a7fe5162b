/*
 * Keeps the action editor's screen state for each device in one private preferences file. Every
 * key is the device id followed by a fixed suffix, so one file holds the entries of all devices.
 * Writes use apply(), which updates the in-memory values at once and saves to disk in the
 * background.
 */
package com.zenlavex.homemate.state;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 彩灯动作编辑的页面状态（按设备保存）：当前页（0 RGB，1 色温，2 主题）、是否选中主题、
 * 动作亮度以及是否需要恢复已保存的动作。
 */
public class ActionStateHelper {
    private static final String PREFS_NAME = "action_state";
    private static final String KEY_PAGE = "_page";
    private static final String KEY_THEME_SELECTED = "_theme_selected";
    private static final String KEY_BRIGHTNESS = "_brightness";
    private static final String KEY_RESTORE = "_restore";

    /**
     * Uses the application context, so the same preferences file is reached whatever Context the
     * caller passes.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 开始编辑：已保存的动作需要恢复一次
     */
    public static void initState(Context context, String deviceId) {
        // Starting an edit only raises the restore flag; the page, theme and brightness stored
        // earlier are kept.
        setRestoreFlag(context, deviceId, true);
    }

    public static void setRestoreFlag(Context context, String deviceId, boolean restore) {
        // The key is the device id plus "_restore", e.g. "abc_restore" for device "abc"; a null id
        // gives "null_restore" through string concatenation.
        getPrefs(context).edit().putBoolean(deviceId + KEY_RESTORE, restore).apply();
    }

    public static void setThemeSelected(Context context, String deviceId, boolean selected) {
        getPrefs(context).edit().putBoolean(deviceId + KEY_THEME_SELECTED, selected).apply();
    }

    public static void saveCurrentPage(Context context, String deviceId, int page) {
        getPrefs(context).edit().putInt(deviceId + KEY_PAGE, page).apply();
    }

    public static int getCurrentPage(Context context, String deviceId) {
        // Returns page 0 when nothing was saved for this device.
        return getPrefs(context).getInt(deviceId + KEY_PAGE, 0);
    }

    public static void saveBrightness(Context context, String deviceId, int brightness) {
        getPrefs(context).edit().putInt(deviceId + KEY_BRIGHTNESS, brightness).apply();
    }
}
