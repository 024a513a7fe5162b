package com.zenlavex.homemate.device.HopeMusic.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null, "" and "null" count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
