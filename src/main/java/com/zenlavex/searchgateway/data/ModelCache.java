package com.zenlavex.searchgateway.data;

import android.content.Context;

/**
 * Keeps the model of each gateway found on the local network.
 */
public class ModelCache {

    public static String getGatewayModel(Context context, String uid) {
        return GatewayPrefs.getString(context, uid == null ? null : "model_" + uid);
    }

    public static void saveGatewayModel(Context context, String uid, String model) {
        GatewayPrefs.putString(context, uid == null ? null : "model_" + uid, model);
    }
}
