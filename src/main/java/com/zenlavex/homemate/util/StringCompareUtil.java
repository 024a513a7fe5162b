package com.zenlavex.homemate.util;

/**
 * 字符串比较；规则同{@link StringUtil#isEqual(String, String)}
 */
public class StringCompareUtil {

    public static boolean isEqual(String str1, String str2) {
        return StringUtil.isEqual(str1, str2);
    }

    public static boolean equals(String str1, String str2) {
        return StringUtil.isEqual(str1, str2);
    }

    public static boolean isSame(String str1, String str2) {
        return StringUtil.isEqual(str1, str2);
    }
}
