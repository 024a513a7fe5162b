/*
 * Formats epoch milliseconds as date or date-time text in the default locale and time zone. Each
 * call builds a new SimpleDateFormat, so no formatter is shared between calls.
 */
package com.zenlavex.homemate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 毫秒时间的显示文本
 */
public class TimeFormatUtil {

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(long millisecond) {
        return formatTime(millisecond, true);
    }

    /**
     * @param withSecond false时为yyyy-MM-dd HH:mm
     */
    public static String formatTime(long millisecond, boolean withSecond) {
        // Only the pattern differs, and seconds are cut rather than rounded, so 12:30:59 shows as
        // 12:30.
        String pattern = withSecond ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millisecond));
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millisecond));
    }
}
