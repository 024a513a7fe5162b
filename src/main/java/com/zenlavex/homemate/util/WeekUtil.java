/*
 * Converts the timer week byte to and from a list of selected days, a day-count map, a
 * Sunday-first boolean array for camera plans and display text. Bit 7, the repeat flag, is only
 * set by getSelectedWeekInt and is left out when days are counted.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.view.View;

import com.zenlavex.homemate.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定时的星期。week是一个字节：bit0到bit6依次是周一到周日，bit7表示每周重复；
 * 例如周一、周三重复为0x80|0x01|0x04=133，每天为255。
 */
public class WeekUtil {

    private static final int REPEAT_FLAG = 0x80;

    /**
     * @return key为0时是选中的天数；key为1到7(周一到周日)时是选中的那一天
     */
    public static Map<Integer, Integer> weekIntToMap(int week) {
        Map<Integer, Integer> map = new HashMap<>();
        int count = 0;
        // Only bits 0 to 6 are read, so 133 maps to {1:1, 3:3, 0:2}, while 0x80 alone counts 0
        // days.
        for (int day = 1; day <= 7; day++) {
            if ((week & (1 << (day - 1))) != 0) {
                map.put(day, day);
                count++;
            }
        }
        map.put(0, count);
        return map;
    }

    /**
     * @param days 选中的天，1到7为周一到周日
     */
    public static int getSelectedWeekInt(List<Integer> days) {
        int week = 0;
        if (days != null) {
            for (Integer day : days) {
                if (day != null && day >= 1 && day <= 7) {
                    week |= 1 << (day - 1);
                }
            }
        }
        // With no valid day the result is 0, without the repeat flag. {1, 3} gives 5 and then 133.
        // Null and out-of-range days are skipped, and a duplicate sets the same bit again.
        return week == 0 ? 0 : week | REPEAT_FLAG;
    }

    public static boolean isOnlyOneDayInWeek(int week) {
        return weekIntToMap(week).get(0) == 1;
    }

    /**
     * 摄像头录像计划的星期：下标0为周日，1到6为周一到周六
     */
    public static boolean[] weekIntoBoolean(int week) {
        boolean[] days = new boolean[7];
        // Bit 6 (Sunday) moves to index 0, and bits 0 to 5 move to indexes 1 to 6, so 133 sets
        // indexes 1 and 3.
        days[0] = (week & (1 << 6)) != 0;
        for (int i = 1; i < 7; i++) {
            days[i] = (week & (1 << (i - 1))) != 0;
        }
        return days;
    }

    /**
     * 星期的文字：每天、仅一次，或用空格分开的几天
     */
    public static String getWeeks(Context context, int week) {
        Map<Integer, Integer> map = weekIntToMap(week);
        int count = map.get(0);
        // Seven days and zero days return fixed strings before the name array is read; otherwise
        // the array needs an entry at day - 1 for each selected day.
        if (count == 7) {
            return context.getString(R.string.week_everyday);
        }
        if (count == 0) {
            return context.getString(R.string.week_once);
        }
        String[] names = context.getResources().getStringArray(R.array.week_day_names);
        StringBuilder sb = new StringBuilder();
        for (int day = 1; day <= 7; day++) {
            if (map.containsKey(day)) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(names[day - 1]);
            }
        }
        return sb.toString();
    }

    /**
     * 只剩一天选中时，那一天不能再取消；其他天可以点
     *
     * @param weekViews 周一到周日的选择框
     */
    public static void weekCheckChangeNotAllNull(int week, List<? extends View> weekViews) {
        boolean onlyOne = isOnlyOneDayInWeek(week);
        for (int i = 0; i < weekViews.size(); i++) {
            // View i follows bit i. With 132 only Wednesday (index 2) is set, so that view stops
            // taking clicks and the rest stay clickable.
            boolean selected = (week & (1 << i)) != 0;
            weekViews.get(i).setClickable(!(onlyOne && selected));
        }
    }
}
