/*
 * Works out when a device's schedules next fire and turns them into display text. Timings and
 * countdowns are loaded per device through their DAOs, filtered to those whose isPause equals 1,
 * and reduced to the one with the earliest next moment. For a timing, that moment comes from
 * getLatestTimeInMills, which starts from the next daily occurrence and, when repeat days are set,
 * takes the nearest selected weekday. getRecentTiming stores that moment in the chosen timing's
 * createTime, and getRecentTimingText reads it back, so the text should be built from a timing
 * that getRecentTiming returned.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.dao.TimingDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseUtil; the text builders use context and getString, which are not declared in this
 * class.
 */
public class TimingUtil extends BaseUtil {

    /**
     * Total seconds of the timing's hour, minute and second: 1:02:03 gives 3600 + 120 + 3 = 3723.
     * A null timing gives 0.
     */
    public static int getTimingSeconds(Timing timing) {
        int timingSeconds = 0;
        if (timing != null) {
            timingSeconds = timing.getHour() * 60 * 60 + timing.getMinute() * 60 + timing.getSecond();
        }
        return timingSeconds;
    }

    public static Timing getRecentTiming(Device device) {
        // 取得距离此刻最近的定时
        Timing recentTiming = null;
        if (device != null) {
            // Loads every timing for the device's uid and deviceId. Only those whose isPause
            // equals 1 go on to the nearest-time search, so a device with none of them yields
            // null.
            List<Timing> timings = new TimingDao().selTimingsByDevice(device.getUid(), device.getDeviceId());
            List<Timing> effectTimings = new ArrayList<Timing>();
            for (Timing timing : timings) {
                if (timing.getIsPause() == 1) {
                    // 筛选正常使用的定时
                    effectTimings.add(timing);
                }
            }
            recentTiming = getRecentTiming(effectTimings);
        }
        return recentTiming;
    }

    /**
     * Keeps the timing whose next fire time is smallest. The comparison is strict, so among equal
     * times the first one in the list wins. An empty list yields null.
     */
    public static Timing getRecentTiming(List<Timing> timings) {
        // 取得距离此刻最近的定时
        Timing recentTiming = null;
        if (!CollectionUtils.isEmpty(timings)) {
            // Long.MAX_VALUE is the starting minimum, so the first computed time always replaces
            // it.
            long recentTimeMills = Long.MAX_VALUE;
            for (Timing timing : timings) {
                long nowMills = getLatestTimeInMills(timing);
                if (nowMills < recentTimeMills) {
                    recentTimeMills = nowMills;
                    recentTiming = timing;
                    // Overwrites createTime with the computed next fire time in milliseconds.
                    // getRecentTimingText later reads this field to choose between the today,
                    // tomorrow and full-date formats.
                    recentTiming.setCreateTime(recentTimeMills);// 遍历，并指定最近的定时时间
                }
            }
        }
        return recentTiming;
    }

    /**
     * Returns the overall nearest timing only if it still fires later today. It must either repeat
     * on today's weekday or have no repeat days, and its hour and minute must be after the current
     * ones.
     */
    public static Timing getTodayRecentTiming(List<Timing> timings) {
        // 取得今天内距离此刻最近的定时
        Timing recentTiming = getRecentTiming(timings);
        Timing todayRecentTiming = null;
        if (recentTiming != null) {
            if (recentTiming.getWeek() > 0) {
                Calendar today = Calendar.getInstance();
                // Maps Calendar's Sunday=1..Saturday=7 onto Monday=0..Sunday=6. Wednesday gives 4
                // - 1 = 3, then 2. Sunday gives 0, becomes 7, then 6.
                int week = today.get(Calendar.DAY_OF_WEEK) - 1;
                week = week == 0 ? 7 : week;
                // 周一为0，周日为6
                week--;
                // Passes positions 31 - week and 32 - week of the week value, so Monday uses
                // 31..32 and Sunday uses 25..26. A result of 1 marks today as a selected day.
                int weekFlag = MathUtil.getIntByBinaryString(32 - week - 1, 32 - week, recentTiming.getWeek());
                if (weekFlag == 1) {
                    todayRecentTiming = recentTiming;
                }
            } else {
                // A week value of 0 or less means no repeat days, so the timing counts for today
                // without any weekday check.
                todayRecentTiming = recentTiming;
            }
            if (todayRecentTiming != null) {
                Calendar now = Calendar.getInstance();
                int nowHour = now.get(Calendar.HOUR_OF_DAY);
                int nowMinute = now.get(Calendar.MINUTE);
                int nowTime = nowHour * 60 + nowMinute;
                int recentTime = recentTiming.getHour() * 60 + recentTiming.getMinute();
                // Only whole minutes are compared, and equality counts as passed. At 14:30:45, a
                // 14:30 timing is dropped.
                if (nowTime >= recentTime) {
                    todayRecentTiming = null;
                }
            }
        }
        return todayRecentTiming;
    }

    /**
     * 获取设备最近一个未结束的倒计时
     *
     * @param device 设备信息
     * @return Countdown
     */
    public static Countdown getRecentCountdown(Device device) {
        Countdown recentCountdown = null;
        // 取得距离此刻最近的倒计时
        if (device != null) {
            // Keeps countdowns whose isPause equals 1 and whose end is still in the future, then
            // returns the one that ends soonest. The result is null when the device is null or
            // nothing qualifies.
            List<Countdown> countdownList = new CountdownDao().selCountdownsByDevice(device.getUid(), device.getDeviceId());
            List<Countdown> effectCountdownList = new ArrayList<Countdown>();
            for (Countdown countdown : countdownList) {
                // The end is (startTime + minutes × 60) × 1000, so startTime is in seconds. A
                // start of 1000 with 5 minutes gives (1000 + 300) × 1000 = 1,300,000 ms.
                long countdownMills = getLatestCountdownInMills(countdown);
                if (countdown.getIsPause() == 1 && countdownMills > System.currentTimeMillis()) {
                    // 	筛选正常使用的倒计时,并且未到结束时间
                    effectCountdownList.add(countdown);
                }
            }
            long recentTimeMills = Long.MAX_VALUE;
            for (int i = 0; i < effectCountdownList.size(); i++) {
                Countdown countdown = effectCountdownList.get(i);
                // The end time is computed again for the minimum search. The strict comparison
                // keeps the first of several equal end times.
                long nowMills = getLatestCountdownInMills(countdown);
                if (nowMills < recentTimeMills) {
                    recentTimeMills = nowMills;
                    recentCountdown = countdown;
                }
            }
        }
        return recentCountdown;
    }

    /**
     * 获取倒计时结束的时间毫秒
     *
     * @param countdown 倒计时
     * @return long
     */
    private static long getLatestCountdownInMills(Countdown countdown) {
        // 开始时间加倒计时分钟数，换算成毫秒
        return (countdown.getStartTime() + countdown.getTime() * 60) * 1000L;
    }

    /**
     * Builds "time action" text. The command must be non-null because equals is called on it; "on"
     * picks the on label and any other value picks the off label.
     */
    public static String getRecentTimingText(Timing recentTiming, boolean isSocket) {
        StringBuilder timeStringBuilder = new StringBuilder();
        if (recentTiming != null) {
            String order = recentTiming.getCommand().equals("on") ?
                    getString(R.string.timing_action_on) : getString(R.string.timing_action_off);
            Calendar calendar = Calendar.getInstance();
            // createTime here holds the next fire time set by getRecentTiming, not a creation
            // time.
            calendar.setTimeInMillis(recentTiming.getCreateTime());
            // 今天，明天，其他日期
            int dateFlag = DateUtil.getTimingDateFormat(calendar);
            String time;
            if (dateFlag == 0) {
                time = TimeUtil.getTime24(context, recentTiming.getHour(), recentTiming.getMinute());
            } else if (dateFlag == 1) {
                time = getString(R.string.timing_tomorrow) + TimeUtil.getTime24(context, recentTiming.getHour(), recentTiming.getMinute());
            } else {
                // Later dates show year-month-day before the time. Calendar.MONTH is zero-based,
                // so March gives 2 + 1 = 3, padded to 03.
                time = (calendar.get(Calendar.YEAR) + "-" + add0AtHeard(calendar.get(Calendar.MONTH) + 1)
                        + "-" + add0AtHeard(calendar.get(Calendar.DAY_OF_MONTH)))
                        + " " + TimeUtil.getTime24(context, recentTiming.getHour(), recentTiming.getMinute());
            }

            timeStringBuilder.append(time + " " + order);
        }
        return timeStringBuilder.toString();
    }

    /**
     * Appends the remaining-time text, then the action name inserted into the format resource. A
     * null countdown gives an empty string.
     */
    public static String getRecentCountdownText(Countdown recentCountdown) {
        StringBuilder stringBuilder = new StringBuilder();
        if (recentCountdown != null) {
            String remainTime = DateUtil.getRemainCountdownString(recentCountdown.getStartTime(), recentCountdown.getTime());
            String tempAction = context.getResources().getString(R.string.device_countdown_action_content);
            String actionString = String.format(tempAction, DeviceTool.getActionName(context, recentCountdown));
            stringBuilder.append(remainTime + actionString);
        }
        return stringBuilder.toString();
    }

    /**
     * Pads values below 10 to two characters: 5 gives 05, while 12 stays 12.
     */
    private static String add0AtHeard(int i) {
        return i < 10 ? "0" + i : "" + i;
    }

    /**
     * Starts from the next daily occurrence. When the week map holds a positive value under key 0,
     * each key from 1 to 7 that is present (1 = Monday, 7 = Sunday) gives a candidate, and the
     * earliest candidate replaces the daily value.
     */
    private static long getLatestTimeInMills(Timing timing) {
        // 计算定时下一次执行的时间毫秒
        long timingTimeInMillis = getTimeInMillis(timing);
        long recentTimeMills = timingTimeInMillis;
        int week = timing.getWeek();
        Map<Integer, Integer> weekMap = WeekUtil.weekIntToMap(week);
        if (!weekMap.isEmpty()) {
            if (weekMap.get(0) > 0) {
                Calendar timingCalendar = Calendar.getInstance();
                timingCalendar.set(Calendar.HOUR_OF_DAY, timing.getHour());
                timingCalendar.set(Calendar.MINUTE, timing.getMinute());
                timingCalendar.set(Calendar.SECOND, 0);
                timingCalendar.set(Calendar.MILLISECOND, 0);
                int dayOfWeek = timingCalendar.get(Calendar.DAY_OF_WEEK);//获取今天周几,1=周日
                if (dayOfWeek == 1) {
                    dayOfWeek = 7;//今天,1=周一,7=周日
                } else {
                    dayOfWeek -= 1;//今天,1=周一,7=周日
                }
                long nowMillis = System.currentTimeMillis();
                long timingTimeTodayInMillis = timingCalendar.getTimeInMillis();
                long dayMills = 1000L * 60 * 60 * 24;
                List<Long> weekTimeInMillisList = new ArrayList<Long>();
                for (int j = 1; j < 8; j++) {
                    Integer weekInt = weekMap.get(j);
                    if (weekInt != null) { // 存在
                        // Days ahead from today. On Wednesday (3), Friday (5) gives 2 and Monday
                        // (1) gives 1 + 7 - 3 = 5. Wednesday itself gives 0, or 7 once today's
                        // time has passed.
                        int dayDiff = 0;
                        if (weekInt > dayOfWeek) { // 还没到
                            dayDiff = weekInt - dayOfWeek;
                        } else if (weekInt == dayOfWeek) { // 正好等于今天
                            if (nowMillis > timingTimeTodayInMillis) {
                                dayDiff = weekInt + 7 - dayOfWeek;
                            }
                        } else { // 本周已过，顺延到下周
                            dayDiff = weekInt + 7 - dayOfWeek;
                        }
                        // Each candidate adds whole 24-hour days to today's occurrence at the
                        // timing's hour and minute.
                        long timingTimeInMillisN = timingTimeTodayInMillis + dayMills * dayDiff;
                        weekTimeInMillisList.add(timingTimeInMillisN);
                    }
                }
                // If keys 1 to 7 are all absent, the list stays empty and the daily baseline is
                // returned unchanged.
                long recentWeekTimeMills = Long.MAX_VALUE;
                for (int k = 0; k < weekTimeInMillisList.size(); k++) {
                    long weekTimeMills = weekTimeInMillisList.get(k);
                    if (weekTimeMills < recentWeekTimeMills) {
                        recentWeekTimeMills = weekTimeMills;
                        recentTimeMills = weekTimeMills;
                    }
                }
            }
        }
        return recentTimeMills;
    }

    /**
     * Today's date at the timing's hour and minute, with seconds and milliseconds zeroed. If that
     * is before now it moves ahead one day: at 14:30, a 09:00 timing resolves to 09:00 tomorrow,
     * while an exact match stays today.
     */
    private static long getTimeInMillis(Timing timing) {
        long nowMillis = System.currentTimeMillis();
        Calendar timingCalendar = Calendar.getInstance();
        timingCalendar.set(Calendar.HOUR_OF_DAY, timing.getHour());
        timingCalendar.set(Calendar.MINUTE, timing.getMinute());
        timingCalendar.set(Calendar.SECOND, 0);
        timingCalendar.set(Calendar.MILLISECOND, 0);
        long nowTimingMillis = timingCalendar.getTimeInMillis();
        if (nowTimingMillis < nowMillis) { //如果当前时间添加的时间比当前时间小,则时间需要+1 day
            nowTimingMillis += 1000L * 60 * 60 * 24;
        }
        return nowTimingMillis;
    }
}
