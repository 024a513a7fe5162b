package com.zenlavex.homemate;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.smarthome.mumbiplug";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "mumbiplug";
    public static final int VERSION_CODE = 30300303;
    public static final String VERSION_NAME = "3.3.0.303";
    public static final boolean COLLECTION_LOG = false;
    public static final boolean MODE_DEBUG_INTERFACE = false;
    public static final boolean MODE_DEVELOP = false;
    public static final boolean MODE_TESTING = false;
}
