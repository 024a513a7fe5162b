/*
 * Both methods delegate to ConverterUtils.toInt with 0 as the default value.
 */
package com.zenlavex.homemate.util;

/**
 * 字符串转数字；转换失败为0
 */
public class StringParseUtil {

    public static int toInt(Object value) {
        return ConverterUtils.toInt(value, 0);
    }

    public static int parseInteger(String value) {
        return ConverterUtils.toInt(value, 0);
    }
}
