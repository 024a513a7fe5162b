/*
 * Builds time text for the UI. Epoch milliseconds go through one private formatter helper with
 * various patterns, minute counts split into hours and minutes, clock times follow the phone's 12
 * or 24 hour style, and durations show as mm:ss or HH:mm:ss.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示文本
 */
public class TimeUtil {

    /**
     * A new formatter per call, using the default locale and time zone.
     */
    private static String format(long millisecond, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millisecond));
    }

    /**
     * 分钟数转{小时, 分钟}
     */
    public static int[] getTimeByMin(int minutes) {
        // Integer division and remainder: 135 gives {2, 15}, and a negative count gives negative
        // parts, so -75 gives {-1, -15}.
        return new int[]{minutes / 60, minutes % 60};
    }

    /**
     * {小时, 分钟}转HH:mm
     */
    public static String getTime(int[] time) {
        // Needs an array of at least two entries; {2, 5} becomes "02:05".
        return String.format(Locale.getDefault(), "%02d:%02d", time[0], time[1]);
    }

    /**
     * 按手机的12/24小时制显示时间
     */
    public static String getTime24(Context context, int hour, int minute) {
        // A null context falls through to 24-hour text. In 12-hour mode hour 0 shows as "12:05 AM"
        // and hour 13 as "1:05 PM".
        if (context != null && !DateFormat.is24HourFormat(context)) {
            String amPm = hour < 12 ? "AM" : "PM";
            int h = hour % 12 == 0 ? 12 : hour % 12;
            return String.format(Locale.getDefault(), "%d:%02d %s", h, minute, amPm);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }

    /**
     * 年月：yyyy-MM
     */
    public static String getYM(long millisecond) {
        return format(millisecond, "yyyy-MM");
    }

    /**
     * @param showSecond 是否显示秒
     */
    public static String millisecondToFor24Time(long millisecond, boolean showSecond) {
        return format(millisecond, showSecond ? "HH:mm:ss" : "HH:mm");
    }

    public static String millisecondToForMatTime(long millisecond) {
        return format(millisecond, "HH:mm");
    }

    public static String millisecondToForMatDate(long millisecond) {
        return format(millisecond, "yyyy-MM-dd");
    }

    public static String secondToDateString(long second) {
        return format(second * 1000L, "yyyy-MM-dd HH:mm");
    }

    public static String stampToDate(long millisecond, String pattern) {
        return format(millisecond, pattern);
    }

    /**
     * 毫秒转mm:ss(超过1小时为HH:mm:ss)
     */
    public static String getSecondFormat(Context context, long millisecond) {
        // Milliseconds are cut to whole seconds. 3725000 gives 3725 s, shown as "01:02:05", while
        // 125000 is under an hour and gives "02:05".
        long second = millisecond / 1000;
        if (second >= 3600) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", second / 60, second % 60);
    }
}
