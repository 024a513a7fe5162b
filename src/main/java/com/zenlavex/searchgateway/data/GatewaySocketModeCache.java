package com.zenlavex.searchgateway.data;

/**
 * Base of the cache of each gateway's connection mode (local or through the server).
 */
public class GatewaySocketModeCache {

    protected static String getKey(String uid) {
        return "socketMode_" + uid;
    }
}
