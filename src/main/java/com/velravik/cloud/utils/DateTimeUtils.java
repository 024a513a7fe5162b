package com.velravik.cloud.utils;

import android.content.Context;

import com.velravik.cloud.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtils {
    public static final String FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DATE_INT = "yyyyMMdd";
    public static final String FORMAT_TIME = "HH:mm:ss";

    /**
     * 返回默认时区时间
     *
     * @param datetime 当前时间
     * @param format   需要返回时间的格式
     * @return 返回默认时区时间
     */
    public static String getDateTime(long datetime, String format) {

        // The zone is passed as its ID and resolved back by TimeZone.getTimeZone.
        return getDateTime(datetime, format,
                TimeZone.getDefault().getID());
    }

    /**
     * 返回对应时区时间
     *
     * @param datetime 当前毫秒时间
     * @param format   需要返回时间的格式
     * @param timeZone 需要返回时间的时区
     * @return 对应时区时间
     */
    public static String getDateTime(long datetime, String format, String timeZone) {

        // A new SimpleDateFormat per call, because SimpleDateFormat is not thread-safe and must
        // not be shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));

        return dateFormat.format(new Date(datetime));
    }

    /**
     * 字符串时间转毫秒时间（默认时区）
     *
     * @param time   字符串时间
     * @param format 字符串时间的格式
     * @return 毫秒
     */
    public static long convertStringTimeToLong(String time, String format) {


        // The zone is passed as its ID and resolved back by TimeZone.getTimeZone.
        return convertStringTimeToLong(time, format,
                TimeZone.getDefault().getID());

    }

    /**
     * 字符串时间转毫秒时间
     *
     * @param time     字符串时间
     * @param format   字符串时间的格式
     * @param timeZone 字符串时间的时区
     * @return 毫秒
     */
    public static long convertStringTimeToLong(String time, String format,
                                               String timeZone) {

        // A string that fails to parse returns 0, the epoch, rather than throwing, so callers
        // cannot tell a failure from the epoch.
        long timeLong = 0;

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));

            Date date = dateFormat.parse(time);
            timeLong = date.getTime();

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return timeLong;

    }

    /**
     * 获取日期描述 (默认时区)
     *
     * @param datetime 当前时间
     * @return 日期描述
     */
    public static String getDivideDate(Context context, long datetime) {

        return getDivideDate(context, datetime, TimeZone.getDefault().getID());
    }

    public static String getDivideDate(Context context, long datetime, String timeZone) {
        String date;
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_INT);

        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));

        // yyyyMMdd read as an int keeps calendar order, so equal days compare equal, e.g.
        // 20240301.
        int recordDay = Integer.parseInt(sdf.format(new Date(datetime)));
        int today = Integer.parseInt(sdf.format(new Date(System.currentTimeMillis())));
        // Yesterday is now minus 24 hours, so a day that is not 24 hours long in the given zone
        // can pick the wrong date.
        int yesterday = Integer.parseInt(sdf.format(new Date(System.currentTimeMillis() - 86400000L)));

        if (recordDay == today) {
            date = context.getString(R.string.velravik_cloud_today);
        } else if (recordDay == yesterday) {
            date = context.getString(R.string.velravik_cloud_yesterday);
        } else {
            SimpleDateFormat sdf1 = new SimpleDateFormat(FORMAT_DATE);

            sdf1.setTimeZone(TimeZone.getTimeZone(timeZone));
            date = sdf1.format(new Date(datetime));
        }
        return date;
    }

    /**
     * 毫秒转天数
     *
     * @param time 毫秒
     * @return 剩余天数
     */
    public static long getDaysNum(long time) {

        // Whole days, truncated; negative input gives 0. For example, 129600000 ms (1.5 days)
        // gives 1.
        return time >= 0 ? (time / 86400000L) : 0;

    }

    /**
     * 毫秒转天数
     *
     * @param time 毫秒
     * @return 剩余天数
     */
    public static long getDays(long time) {
        // Unlike getDaysNum, negative input is kept, and division truncates toward zero:
        // -129600000 gives -1.
        return time / 86400000L;

    }

    /**
     * @param time 毫秒
     * @return 即将到期 7天以内为即将到期
     */
    public static ExpireState isExpire(long time) {

        // Zero or less is expired; below 7 days, 604800000 ms, is about to expire. The product
        // fits in an int.
        if (time <= 0) {
            return ExpireState.EXPIRE;
        } else if (time < 7 * 24 * 3600 * 1000) {

            return ExpireState.WILL_EXPIRE;
        }
        return ExpireState.NONE;
    }

    public enum ExpireState {
        WILL_EXPIRE, EXPIRE, NONE
    }
}
