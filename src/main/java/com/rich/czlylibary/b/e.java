package com.rich.czlylibary.b;

import com.google.gson.Gson;

/**
 * JSON 工具 (one Gson for the SDK).
 */
public class e {
    private static final e INSTANCE = new e();
    private final Gson gson = new Gson();

    public static e a() {
        return INSTANCE;
    }

    /** Object to JSON text. */
    public String b(Object object) {
        return gson.toJson(object);
    }

    /** JSON text to an object of the class. */
    public <T> T a(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
