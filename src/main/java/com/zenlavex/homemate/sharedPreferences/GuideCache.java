/*
 * Remembers, as an int in "ViHome_SPF", an app version code read from AppTool. Saving always
 * records the current version code, never a value from the caller. Reading returns 0 when nothing
 * has been saved.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.AppTool;

public class GuideCache {

    private static final String APP_VERSION = "last_guide_show_version";

    public static void saveGuideAppCurrentVersion(Context context) {
        // The context must not be null, because it is used before any check; the null check
        // applies only to the returned preferences.
        SharedPreferences m_sharedata = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor edit = m_sharedata.edit();
            edit.putInt(APP_VERSION, AppTool.getAppVersionCode(context));
            edit.commit();
        }
    }

    public static int getGuideAppVersion(Context context) {
        SharedPreferences m_sharedata = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            return m_sharedata.getInt(APP_VERSION, 0);
        }
        return 0;
    }
}
