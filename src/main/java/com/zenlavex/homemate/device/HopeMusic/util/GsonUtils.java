package com.zenlavex.homemate.device.HopeMusic.util;

import com.google.gson.Gson;

/**
 * Gson解析
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Returns null for empty or malformed json instead of throwing.
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
