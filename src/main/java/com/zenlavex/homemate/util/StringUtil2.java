/*
 * String checks, integer parsing and byte or hex text, mostly forwarding to StringUtil, plus a
 * blank test that trims and the device hotspot suffix rule.
 */
package com.zenlavex.homemate.util;

/**
 * 与{@link StringUtil}相同的字符串规则
 */
public class StringUtil2 {

    public static boolean isEmpty(String str) {
        return StringUtil.isEmpty(str);
    }

    /**
     * 去掉首尾空白后为空
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEqual(String str1, String str2) {
        return StringUtil.isEqual(str1, str2);
    }

    public static boolean isSameText(String str1, String str2) {
        return StringUtil.isTextEqual(str1, str2);
    }

    public static int toInt(String str) {
        // Any failure gives 0, so callers cannot tell a real 0 from bad input: null, "1.5" or a
        // value past int range. " 12 " gives 12.
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 设备AP热点名的后缀：mac地址的后4位
     */
    public static String getSsidSuffix(String mac) {
        if (mac == null) {
            return "";
        }
        // Colons go first, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF" and yields "EEFF"; four
        // characters or fewer come back whole.
        String s = mac.replace(":", "");
        return s.length() > 4 ? s.substring(s.length() - 4) : s;
    }

    public static String bytesToString(byte[] b, int length, int start) {
        return StringUtil.bytesToString(b, length, start);
    }

    public static String bytesToHexString(byte[] src) {
        return StringUtil.bytesToHexString(src);
    }
}
