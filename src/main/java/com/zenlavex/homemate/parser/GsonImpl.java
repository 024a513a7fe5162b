/*
 * Implements the Json abstraction by passing each call to one shared Gson instance. The byte
 * overload decodes UTF-8 first, and toList copies a parsed array into a list.
 */
package com.zenlavex.homemate.parser;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用Gson实现的{@link Json}
 */
public class GsonImpl extends Json {

    private final Gson gson = new Gson();

    @Override
    public String toJson(Object src) {
        return gson.toJson(src);
    }

    @Override
    public <T> T toObject(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    @Override
    public <T> T toObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    @Override
    public <T> T toObject(byte[] json, Class<T> clazz) {
        // Bytes are decoded as UTF-8, whatever the platform's default charset is.
        return gson.fromJson(new String(json, Charset.forName("UTF-8")), clazz);
    }

    /**
     * json为数组；解析结果为null时返回空列表
     */
    @Override
    public <T> List<T> toList(String json, Class<T[]> clazz) {
        T[] array = gson.fromJson(json, clazz);
        if (array == null) {
            // Gson returns null for null input, and callers get an empty list in that case
            // instead.
            return new ArrayList<>();
        }
        // Copied into an ArrayList because Arrays.asList is fixed-size, so the returned list can
        // be added to.
        return new ArrayList<>(Arrays.asList(array));
    }

    @Override
    public <T> T[] toArray(String json, Class<T[]> clazz) {
        return gson.fromJson(json, clazz);
    }
}
