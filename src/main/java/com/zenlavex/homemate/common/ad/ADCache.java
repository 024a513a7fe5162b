/*
 * Keeps the raw ad-info JSON from the server in the private "ViHome_SPF" preferences, one entry
 * per user, and reads it back as an ADInfo through ADModel.parseADInfoJson. Both methods need a
 * non-null context and a non-empty userId; otherwise they only log an error, so a save is dropped
 * and a read returns null.
 */
package com.zenlavex.homemate.common.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.util.MyLogger;

public class ADCache {

    public static final String KEY_ADINFO = "homemate_ad_info";

    public static void saveADInfo(Context context, String userId, String adInfoJson) {
        if (context != null && !TextUtils.isEmpty(userId)) {
            MyLogger.kLog().d("adInfoJson:" + adInfoJson + ",userId:" + userId);
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(getKey(userId), adInfoJson);
            // commit writes synchronously, so a getADInfo made right after this returns the new
            // JSON.
            editor.commit();
        } else {
            MyLogger.kLog().e("context:" + context + ",userId:" + userId);
        }
    }

    public static ADInfo getADInfo(Context context, String userId) {
        ADInfo adInfo = null;
        if (context != null && !TextUtils.isEmpty(userId)) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            String adInfoJson = sp.getString(getKey(userId), null);
            MyLogger.kLog().d("adInfoJson:" + adInfoJson);
            adInfo = ADModel.parseADInfoJson(adInfoJson);
        } else {
            MyLogger.kLog().e("context:" + context + ",userId:" + userId);
        }
        return adInfo;
    }

    private static String getKey(String userId) {
        // Example: userId "abc" gives the key "homemate_ad_info_abc", so each user's ad info is
        // cached separately.
        return KEY_ADINFO + "_" + userId;
    }


}
