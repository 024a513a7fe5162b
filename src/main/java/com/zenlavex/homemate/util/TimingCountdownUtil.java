/*
 * Computes the next trigger time in epoch milliseconds for timings and countdowns. getTimeInMillis
 * places a timing's hour and minute on today, or tomorrow if that time has passed.
 * getLatestTimeInMills starts from that and, for a repeating timing, replaces it with the earliest
 * upcoming weekday occurrence from WeekUtil's map. A countdown ends at its start plus its
 * duration.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Timing;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 定时倒计时工具类
 */
public class TimingCountdownUtil {
    private static final String TAG = TimingCountdownUtil.class.getSimpleName();

    /**
     * 获取定时的最新时间
     *
     * @param timing timing
     * @return 返回未来最新时间
     */
    public static long getLatestTimeInMills(Timing timing) {
        //定时的时间
        long timeInMillis = getTimeInMillis(timing);
        //定时的星期
        int week = timing.getWeek();
        //存储一周的天数(key:几天一周,value:哪一天)
        Map<Integer, Integer> weekMap = WeekUtil.weekIntToMap(week);
        //如果是循环定时，计算最近一次执行的时间，否则直接返回定时的时间
        if (!weekMap.isEmpty() && weekMap.get(0) > 0) {
            //持有日历的实例
            Calendar calendar = Calendar.getInstance();
            // The Calendar starts at now, so only the time of day is replaced. This gives today's
            // occurrence, which may already be in the past.
            calendar.set(Calendar.HOUR_OF_DAY, timing.getHour());
            calendar.set(Calendar.MINUTE, timing.getMinute());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            //calendar.get(Calendar.DAY_OF_WEEK)默认是周日:1,周一:2,周二:3,周三:4,周四:5,周五:6,周六:7
            //客户端格式是周日:7,周六:6,...,周一:1
            if (dayOfWeek == 1) {
                dayOfWeek = 7;
            } else {
                dayOfWeek--;
            }
            long now = System.currentTimeMillis();
            long timingTodayTimeMillis = calendar.getTimeInMillis();
            List<Long> weekTimeInMillis = new ArrayList<>();
            //遍历周一到周日
            for (int j = 1; j < 8; j++) {
                // Values under keys 1 to 7 are the selected weekdays in client format, and
                // deltaDay is days ahead of today. A later weekday is reached this week, today
                // counts only if the time has not passed, and otherwise it is next week. For
                // example, on Wednesday (3) at 10:00 with an 08:00 timing, weekday 3 gives 7, 1
                // gives 5 and 5 gives 2.
                Integer integer = weekMap.get(j);
                if (integer != null) {
                    int deltaDay;
                    if (integer > dayOfWeek) {
                        deltaDay = integer - dayOfWeek;
                    } else if (integer == dayOfWeek) {
                        if (now > timingTodayTimeMillis) {
                            deltaDay = (integer + 7 - dayOfWeek);
                        } else {
                            deltaDay = 0;
                        }
                    } else {
                        deltaDay = (integer + 7 - dayOfWeek);
                    }
                    long time = timingTodayTimeMillis + deltaDay * (24 * 60 * 60 * 1000L);
                    weekTimeInMillis.add(time);
                }
            }
            // The smallest candidate wins; in the example above the timing fires in 2 days, on
            // Friday at 08:00.
            long min = Long.MAX_VALUE;
            int size = weekTimeInMillis.size();
            for (int k = 0; k < size; k++) {
                long wTimeInMillis = weekTimeInMillis.get(k);
                if (wTimeInMillis < min) {
                    min = wTimeInMillis;
                    timeInMillis = min;
                }
            }
        }
        return timeInMillis;
    }

    /**
     * 获取倒计时的结束时间
     *
     * @param countdown 目标countdown
     * @return 返回未来最新时间
     */
    public static long getLatestCountdownInMills(Countdown countdown) {
        // startTime is treated as seconds and time as minutes. For example, startTime 1000 and
        // time 5 give (1000 + 300) * 1000 = 1,300,000 ms.
        return (countdown.getStartTime() + countdown.getTime() * 60) * 1000L;
    }

    /**
     * 根据timing获取时间
     *
     * @param timing 目标timing
     * @return timing的时间
     */
    public static long getTimeInMillis(Timing timing) {
        long now = System.currentTimeMillis();
        //持有日历的实例
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timing.getHour());
        calendar.set(Calendar.MINUTE, timing.getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timeInMillis = calendar.getTimeInMillis();
        // Strict less-than keeps a time equal to now on today. For example, at 10:00 an 08:00
        // timing moves to 08:00 tomorrow.
        if (timeInMillis < now) {
            timeInMillis += 24 * 60 * 60 * 1000L;
        }
        return timeInMillis;
    }

}
