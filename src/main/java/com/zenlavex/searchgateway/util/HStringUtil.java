package com.zenlavex.searchgateway.util;

/**
 * String checks of the gateway search.
 */
public class HStringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
