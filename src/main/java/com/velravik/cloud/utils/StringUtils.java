/*
 * Null-tolerant string checks, file kinds by name suffix and byte sizes in readable units.
 * isPhotoRes and isVideoRes share hasSuffix with their own fixed suffix lists, and formatFileSize
 * picks the largest unit for which the size is at least one.
 */
package com.velravik.cloud.utils;

import java.util.Locale;

/**
 * 字符串工具: file kinds by name and readable sizes.
 */
public class StringUtils {

    /**
     * Entries must be lower case, since hasSuffix lower-cases only the name.
     */
    private static final String[] PHOTO_SUFFIXES = {"jpg", "jpeg", "png", "bmp", "gif"};
    private static final String[] VIDEO_SUFFIXES = {"mp4", "avi", "rmvb", "3gp", "mov", "mkv", "dnav"};

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isPhotoRes(String name) {
        return hasSuffix(name, PHOTO_SUFFIXES);
    }

    public static boolean isVideoRes(String name) {
        return hasSuffix(name, VIDEO_SUFFIXES);
    }

    static boolean hasSuffix(String name, String[] suffixes) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(Locale.US);
        for (String s : suffixes) {
            // The dot is part of the match, so "A.JPG" matches but "clipmp4" does not.
            if (lower.endsWith("." + s)) {
                return true;
            }
        }
        return false;
    }

    /** GB to bytes: 5 gives 5 * 1024^3. */
    public static long getGB2B(long gb) {
        // The long factors keep the product in long, e.g. 5 gives 5368709120, which would overflow
        // an int.
        return gb * 1024L * 1024L * 1024L;
    }

    public static String formatFileSize(long size) {
        return formatFileSize(size, false);
    }

    /**
     * A size in bytes as B, KB, MB or GB, e.g. 1536 gives "1.50KB"; short gives one decimal
     * ("1.5KB").
     */
    public static String formatFileSize(long size, boolean isShort) {
        String pattern = isShort ? "%.1f%s" : "%.2f%s";
        // Sizes under 1024 keep whole bytes with no decimals, e.g. 512 gives "512B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            // Float division and rounding can show the next unit's boundary, e.g. 1048575 gives
            // 1023.999... and so "1024.00KB".
            return String.format(Locale.US, pattern, size / 1024f, "KB");
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, pattern, size / 1024f / 1024f, "MB");
        }
        // Anything from 1024 MB on stays in GB, e.g. 5 * 1024^4 bytes gives "5120.00GB".
        return String.format(Locale.US, pattern, size / 1024f / 1024f / 1024f, "GB");
    }
}
