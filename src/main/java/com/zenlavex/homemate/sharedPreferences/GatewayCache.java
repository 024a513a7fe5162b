/*
 * Stores a model string per gateway uid in the "HomeMate_Gateway" preferences file and reads it
 * back. When nothing is stored here, reads fall back to ModelCache. Save and remove take the
 * context from getAppContext without a null check, while the getter uses getContext and checks it.
 * All three go through getModelKey, so they reach the same "gatewayCache_model_" plus uid entry.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.data.ModelCache;

/**
 * <p>
 * 与网关相关的缓存
 * </p>
 */
public class GatewayCache {
    private static final String NAME = "HomeMate_Gateway";

    /**
     * 保存网关模型值
     *
     * @param uid
     * @param model
     */
    @SuppressWarnings("WeakerAccess")
    public static void saveGatewayModel(String uid, String model) {
        Context context = ViHomeApplication.getAppContext();
        // An empty uid or model only logs a warning; nothing is written, so an existing model
        // stays in place. Use removeGatewayModel to drop it.
        if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(model)) {
            MyLogger.kLog().w("uid is empty or uid is empty.");
        } else {
            SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(getModelKey(uid), model);
            editor.commit();
        }
    }

    public static void removeGatewayModel(String uid) {
        Context context = ViHomeApplication.getAppContext();
        if (StringUtil.isEmpty(uid)) {
            MyLogger.kLog().w("uid is empty.");
        } else {
            SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // After removal, getGatewayModel falls through to ModelCache for this uid.
            editor.remove(getModelKey(uid));
            editor.commit();
        }
    }

    /**
     * 获取网关模型值
     *
     * @param uid
     * @return
     */
    public static String getGatewayModel(String uid) {
        String model = null;
        Context context = ViHomeApplication.getContext();
        if (context == null || StringUtil.isEmpty(uid)) {
            MyLogger.kLog().w("context is null or uid is empty.");
        } else {
            SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            model = sp.getString(getModelKey(uid), null);
            // An empty stored value also triggers the ModelCache lookup, whose result is returned
            // as is. null is returned when the context is null or the uid is empty.
            if (StringUtil.isEmpty(model)) {
                model = ModelCache.getGatewayModel(context, uid);
            }
        }
        return model;
    }

    private static String getModelKey(String uid) {
        return "gatewayCache_model_" + uid;
    }
}
