/*
 * Compares a yyyy-MM-dd date string with today's or yesterday's date in the default time zone; a
 * string in any other format never matches.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 大拿告警消息按天分组的日期（yyyy-MM-dd）是否是今天、昨天
 */
public class FriendlyTimeUtil {

    private static String dayString(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls the month and year when days are subtracted; for example, one day before
        // March 1 gives the last day of February.
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    public static boolean isVelravikToday(String date) {
        return dayString(0).equals(date);
    }

    public static boolean isVelravikYesterday(String date) {
        return dayString(1).equals(date);
    }
}
