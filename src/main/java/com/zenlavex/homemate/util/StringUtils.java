package com.zenlavex.homemate.util;

/**
 * 字符串比较；规则同{@link StringUtil#isEqual(String, String)}
 */
public class StringUtils {

    public static boolean isEqual(String str1, String str2) {
        return StringUtil.isEqual(str1, str2);
    }

    public static boolean isEmpty(String str) {
        return StringUtil.isEmpty(str);
    }
}
