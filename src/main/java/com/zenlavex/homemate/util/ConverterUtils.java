/*
 * Lenient int conversion: numbers are narrowed directly, anything else is parsed from its trimmed
 * string form, and null or unparsable input yields the default.
 */
package com.zenlavex.homemate.util;

/**
 * 类型转换
 */
public class ConverterUtils {

    /**
     * 转换失败(null、空串、非数字)时为0
     */
    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    /**
     * 转换失败时为defValue
     */
    public static int toInt(Object value, int defValue) {
        if (value == null) {
            return defValue;
        }
        if (value instanceof Number) {
            // Fractions are truncated, e.g. 3.9 becomes 3.
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
