/*
 * One Gson instance per process, made when the class loads, with thin fromJson and toJson wrappers
 * so callers share it.
 */
package com.zenlavex.homemate.common.util;

import com.google.gson.Gson;

/**
 * 应用共用的Gson（一个进程一个）
 */
public class GsonManager {
    private static final GsonManager sInstance = new GsonManager();
    /**
     * Default settings; a Gson instance can be shared across threads.
     */
    private final Gson mGson = new Gson();

    private GsonManager() {
    }

    public static GsonManager getInstance() {
        return sInstance;
    }

    public Gson getGson() {
        return mGson;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return mGson.fromJson(json, clazz);
    }

    public String toJson(Object object) {
        return mGson.toJson(object);
    }
}
