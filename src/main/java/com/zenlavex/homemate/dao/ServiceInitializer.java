package com.zenlavex.homemate.dao;

import android.content.Context;

/**
 * Opens the local store (the main database and the device description database) for a service or
 * widget that runs before any screen did, as AppTool.initApp does at the app's start, without
 * clearing any cache.
 */
public class ServiceInitializer {

    public static void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BaseDao.initDB(appContext);
        DeviceDescBaseDao.initDB(appContext);
    }
}
