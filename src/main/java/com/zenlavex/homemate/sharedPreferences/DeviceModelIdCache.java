/*
 * Stores one model id string per uid in its own private preferences file, under the uid followed
 * by "DeviceModelId". Both methods skip their work when the context is null; the getter then
 * returns an empty string, which is also its result for a uid that was never saved.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceModelIdCache {
    private static final String TAG = DeviceModelIdCache.class.getSimpleName();
    private static final String SPF_NAME = "device_model_id_spf_name";
    private static final String DEVICEMODELID = "DeviceModelId";

    public static void saveDeviceModelId(Context context, String uid, String modelId) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // The uid is not checked; a null uid produces the key "nullDeviceModelId" through
            // string concatenation. commit blocks until the write is done.
            editor.putString(getKey(uid), modelId);
            editor.commit();
        }
    }

    public static String getDeviceModelId(Context context, String uid) {
        String modelId = "";
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
            modelId = sp.getString(getKey(uid), "");
        }
        return modelId;
    }

    private static String getKey(String uid) {
        return uid + DEVICEMODELID;
    }
}
