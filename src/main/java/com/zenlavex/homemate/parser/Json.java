package com.zenlavex.homemate.parser;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Json解析工具类
 */
public abstract class Json {

    /**
     * Shared parser; not synchronized, so set and get from several threads may race.
     */
    private static Json json;

    /**
     * 设置自定义的Json解析工具类
     */
    public static Json set(Json json) {
        // A null argument makes the next get() fall back to GsonImpl.
        Json.json = json;
        return Json.json;
    }

    /**
     * 设置默认的Gson工具 {@link GsonImpl}
     */
    public static Json setDefault() {
        // Replaces any parser installed through set.
        json = new GsonImpl();
        return json;
    }

    /**
     * 获取Json解析工具类
     */
    public static Json get() {
        // Lazily created on first use, so callers never see null.
        if (json == null) {
            json = new GsonImpl();
        }
        return json;
    }

    /**
     * java 对象到 json格式字符串
     *
     * @param src 待转换的java对象
     * @return json字符串
     */
    public abstract String toJson(Object src);


    /**
     * Json字符串转换成相应的java Object对象, 当转换的对象带有泛型时用此方法
     * <p>
     * <font color=red>注意：泛型要带去掉类型擦除，如：
     * <pre>
     *     // wrong
     *     list.toObject("[{name:example}]", List<Map<String, String>>.class);
     *     // right
     *     list.toObject("[{name:example}]", new TypeToken<List<Map<String, String>>>() {}.getType());
     * </pre>
     * </font>
     *
     * @param json    json字符串
     * @param typeOfT 原始字符串对应的Type
     * @return 返回T的对象
     */
    public abstract <T> T toObject(String json, Type typeOfT);

    /**
     * Json字符串转换成相应的java Object对象
     *
     * @param json  待转换的json字符串
     * @param clazz java Object对象
     */
    public abstract <T> T toObject(String json, Class<T> clazz);

    /**
     * Json字符串转换成相应的java Object对象
     *
     * @param json  待转换的json的byte[]
     * @param clazz java Object对象
     */
    public abstract <T> T toObject(byte[] json, Class<T> clazz);

    /**
     * Json字符串转换成相应的java List对象
     *
     * @param json  待转换的json字符串
     * @param clazz java Object对象
     */
    public abstract <T> List<T> toList(String json, Class<T[]> clazz);

    /**
     * Json字符串转换成相应的java Object[]对象
     *
     * @param json  待转换的json字符串
     * @param clazz java Object[]对象
     */
    public abstract <T> T[] toArray(String json, Class<T[]> clazz);
}
