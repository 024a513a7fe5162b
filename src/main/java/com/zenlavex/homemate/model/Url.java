/*
 * Holds the advertisement-click endpoint address and the query-string pieces that UploadAdvClick
 * joins into its request URL.
 */
package com.zenlavex.homemate.model;

public class Url {
    private static final String DOMAIN = "http://api.vendor.example/";

    public static String getUploadAdvClick() {
        return DOMAIN + "/uploadAdvClick";
    }

    /**
     * CONCACT starts the query, EQUATE joins each key to its value, and AND separates pairs.
     */
    public static final class PARAMS {
        public static final String CONCACT = "?";
        public static final String USER_ID = "userId";
        public static final String AND = "&";
        public static final String ADV_ID = "advId";
        public static final String VIEW_ID = "viewId";
        public static final String CLICK_TIME = "clickTime";
        public static final String EQUATE = "=";
    }
}
