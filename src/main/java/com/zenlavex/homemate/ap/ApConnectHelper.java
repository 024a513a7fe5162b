/*
 * Adds nothing to ApWifiHelper; it only passes the context through.
 */
package com.zenlavex.homemate.ap;

import android.content.Context;

/**
 * 设备热点连接（与ApWifiHelper相同的wifi操作）
 */
public class ApConnectHelper extends ApWifiHelper {

    public ApConnectHelper(Context context) {
        super(context);
    }
}
