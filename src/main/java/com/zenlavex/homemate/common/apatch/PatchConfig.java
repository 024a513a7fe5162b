package com.zenlavex.homemate.common.apatch;

/**
 * Network timeouts are in milliseconds; patch files are named with the ".apatch" suffix and saved
 * under the "apatch" directory.
 */
public class PatchConfig {
    /***
     * apatch file suffix
     */
    public static final String SUFFIX = ".apatch";
    /**
     * link timeout
     */
    public static final int CONNECT_OUT_TIME = 5000;
    /**
     * read timeout
     */
    public static final int READ_OUT_TIME = 5000;
    /**
     * apatch save path
     */
    public static final String DIR = "apatch";
    /**
     * apatch list download url
     */
    public static final String DOWN_APATCH_LIST_URL = "http://192.168.2.177:8080/homemate_android_apatchlist.xml";
}
