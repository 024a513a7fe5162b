package com.zenlavex.searchgateway.core;

import android.content.Context;

import com.zenlavex.searchgateway.data.IpCache;

/**
 * The host to reach a gateway on the local network: the address its last search answer came from.
 */
public class HGatewayHostManager {

    public static String getGatewayHost(Context context, String uid) {
        return IpCache.getGatewayIp(context, uid);
    }
}
