package com.zenlavex.homemate.util;

import android.content.Context;

import com.zenlavex.searchgateway.util.HNetUtil;

/**
 * 手机连接的wifi；规则见{@link HNetUtil}
 */
public class WifiUtil {

    /**
     * 当前wifi的SSID，不带引号；未知时为""
     */
    public static String getWifiSSID(Context context) {
        return HNetUtil.getWifiSSID(context);
    }
}
