/*
 * Holds the update-check addresses and the update state codes; the address used at runtime can be
 * overridden by a system property.
 */
package com.zenlavex.homemate.update;

import android.content.Context;

import com.zenlavex.homemate.R;

public class UpdateConstant {

    public static final String ZENLAVEX_UPDATE_URL_BASE = "http://firmware.vendor.example/androidapk/";
    /**
     * The update manifest address is the base address plus the JSON file name.
     */
    public static final String ZENLAVEX_UPDATE_URL = ZENLAVEX_UPDATE_URL_BASE + "app_update.json";

    /**
     * Integer codes for the update check: 0 idle, 1 checking, 2 checked.
     */
    public class UpdateState{
        public static final int IDEL=0;
        public static final int CHECKING=1;
        public static final int CHECKED=2;
    }

    /**
     * 获取oem升级检查更新
     * @param context
     * @return
     */
    public static String getUpdateUrl(Context context) {
        // The "zenlavex.update.url" system property wins when set; otherwise the oem_update_url
        // string resource is used.
        return System.getProperty("zenlavex.update.url", context.getResources().getString(R.string.oem_update_url));
    }
}
