/*
 * Keeps two app-wide values: a device identifier generated once, through BaseCache, and the last
 * recorded app version code, in the ViHome_SPF file.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.util.AppTool;

import java.util.UUID;

public class AppCache extends BaseCache {

    private static final String APP = "appData";
    /**
     * 手机的UUID
     */
    private static final String KEY_UUID = "appUUID";

    /**
     * The first call makes a random UUID with the package name appended and stores it; later calls
     * return the stored string unchanged.
     */
    public static String getAppUUID() {
        String uuid = getString(KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString() + context.getPackageName();
            putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * 保存app版本号
     *
     * @param context
     */
    public static void saveAppVersion(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            int curVerCode = AppTool.getAppVersionCode(context);
            // -1 means no version has been saved, and the value is written only when the current
            // version code differs.
            int verCode = sp.getInt(APP, -1);
            if (curVerCode != verCode) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(APP, curVerCode);
                editor.commit();
            }
        }
    }

    /**
     * 获取之前app版本号
     *
     * @param context
     * @return
     */
    public static int getAppVersion(Context context) {
        if (context != null) {
            // Returns -1 when the context is null or nothing has been saved.
            return context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getInt(APP, -1);
        }
        return -1;
    }

}
