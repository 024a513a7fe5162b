package com.rich.czlylibary.b;

import com.google.gson.Gson;

/**
 * JSON 工具 (one Gson for the SDK).
 */
public class JsonHelper {
    private static final JsonHelper INSTANCE = new JsonHelper();
    private final Gson gson = new Gson();

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    /** Object to JSON text. */
    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /** JSON text to an object of the class. */
    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
