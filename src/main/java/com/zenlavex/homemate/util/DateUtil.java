/*
 * Converts between epoch milliseconds and local-time date strings, reports the device's time-zone
 * and daylight-saving offsets in seconds, tells today and tomorrow apart, and formats countdown
 * text. A new SimpleDateFormat is built on every call because that class keeps mutable state and
 * cannot be shared between threads.
 */
package com.zenlavex.homemate.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期字符串、时区偏移与倒计时文本
 */
public class DateUtil {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String MIN_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 服务器的日期字符串(yyyy-MM-dd HH:mm:ss，本地时区)转毫秒；解析失败返回0
     */
    public static long dateStrToMillisecond(String dateStr) {
        if (dateStr == null) {
            return 0;
        }
        try {
            // Parsing uses the default time zone and locale, so the same string maps to different
            // instants on phones in different zones; a parse failure is logged and falls through
            // to 0.
            Date date = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(dateStr);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String millisecondToDateString(long millisecond) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date(millisecond));
    }

    public static String millisecondToMinDateString(long millisecond) {
        return new SimpleDateFormat(MIN_DATE_FORMAT, Locale.getDefault()).format(new Date(millisecond));
    }

    public static String formatTimestamp(long timestamp) {
        return millisecondToDateString(timestamp);
    }

    /**
     * 当前时间，用于生成默认名称
     */
    public static String getNowTime() {
        return new SimpleDateFormat("MMddHHmm", Locale.getDefault()).format(new Date());
    }

    /**
     * 当前UTC时间，单位秒
     */
    public static int getUTCTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * 时区相对UTC的偏移(不含夏令时)，单位秒
     */
    public static int getZoneOffset() {
        // getRawOffset leaves out daylight saving, e.g. a zone at UTC+8 gives 28800.
        return TimeZone.getDefault().getRawOffset() / 1000;
    }

    /**
     * 当前的夏令时偏移，单位秒
     */
    public static int getDstOffset() {
        TimeZone timeZone = TimeZone.getDefault();
        // The saving is reported only while the current moment is inside the daylight period, e.g.
        // 3600 for a one-hour shift, and 0 otherwise.
        return timeZone.inDaylightTime(new Date()) ? timeZone.getDSTSavings() / 1000 : 0;
    }

    public static int getTimeOffset() {
        // Returns only the daylight-saving part, not the raw zone offset from getZoneOffset.
        return getDstOffset();
    }

    /**
     * @return 0今天，1明天，2其他日期
     */
    public static int getTimingDateFormat(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        if (isSameDay(today, calendar)) {
            return 0;
        }
        // add rolls over the year end, and the comparison uses year plus day-of-year, so the first
        // day of the next year still counts as tomorrow.
        today.add(Calendar.DAY_OF_YEAR, 1);
        if (isSameDay(today, calendar)) {
            return 1;
        }
        return 2;
    }

    private static boolean isSameDay(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 秒数转倒计时文本，去掉为0的小时：1:05:09、5:09
     */
    public static String getCountdownStringWithoutZeroBySecTime(int second) {
        if (second < 0) {
            second = 0;
        }
        int hour = second / 3600;
        // Example: 3909 seconds is 1 hour, 5 minutes and 9 seconds, shown as 1:05:09; 309 seconds
        // has no hour part and shows as 5:09.
        int minute = second % 3600 / 60;
        int sec = second % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, sec);
        }
        return String.format(Locale.getDefault(), "%d:%02d", minute, sec);
    }

    /**
     * 倒计时剩余时间的文本
     *
     * @param startTime 倒计时开始的UTC时间(秒)
     * @param time      倒计时时长(分钟)
     */
    public static String getRemainCountdownString(int startTime, int time) {
        // The end is startTime plus time minutes, in seconds, with the addition done in long so it
        // cannot overflow; an end already past shows 0:00. Example: started 100 s ago with 5
        // minutes gives 200 s, shown as 3:20.
        long remain = (long) startTime + time * 60L - System.currentTimeMillis() / 1000;
        return getCountdownStringWithoutZeroBySecTime((int) Math.max(0, remain));
    }
}
