/*
 * Keeps the repeat rule of one lock authorisation between the page and the authorisation object.
 * The constructor reads the weekday number and month days. load picks a rule from them and reports
 * it to the listener, the select and set methods record the user's choice, and save writes it
 * back. ruleType starts as every day, so calling save before load or a choice writes 255 and an
 * empty day.
 */
package com.zenlavex.homemate.device.smartlock;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.lock.AutonomouslyLockAuthUnLock;

import java.util.Calendar;

/**
 * 门锁授权的重复周期：从授权读出已选的周期交给界面，记住界面的选择，确认时写回授权
 * （number为星期，day为每月几号；每天时number为255，day为空；每月时number为0）。
 * The authorisation object is the one the calling page passed, so it sees the saved values.
 */
public class PeriodPresenter {
    public static final int RULE_WEEK = 2;
    public static final int RULE_MONTH = 3;
    public static final int RULE_EVERY_DAY = 4;
    /**
     * All seven weekday bits plus the repeat bit 0x80; save writes it as "255" for the every-day
     * rule.
     */
    private static final int EVERY_DAY_WEEK = 0xFF;

    private final Device device;
    private final AutonomouslyLockAuthUnLock authUnLock;
    private final PeriodContract.PeriodSelectListener listener;
    private int ruleType = RULE_EVERY_DAY;
    private int weekDays;
    private String monthDays;

    public PeriodPresenter(Context context, Device device, AutonomouslyLockAuthUnLock authUnLock,
                           PeriodContract.PeriodSelectListener listener) {
        this.device = device;
        this.authUnLock = authUnLock;
        this.listener = listener;
        if (authUnLock != null) {
            // number is a decimal string, and anything unparsable gives 0, meaning no weekdays.
            weekDays = WeekListAdapter.parseWeek(authUnLock.getNumber());
            monthDays = authUnLock.getDay();
        }
    }

    /**
     * 读出授权已选的周期：全部七天为每天，有星期为每周，有日子为每月，都没有为每天
     */
    public void load() {
        // Only bits 0..6 count: 255 or 127 means every day, 133 (0x85) means weekly on Monday and
        // Wednesday, and 0 falls through to the month days.
        int days = weekDays & 0x7F;
        if (days == 0x7F) {
            ruleType = RULE_EVERY_DAY;
        } else if (days != 0) {
            ruleType = RULE_WEEK;
        } else if (!TextUtils.isEmpty(monthDays)) {
            ruleType = RULE_MONTH;
        } else {
            ruleType = RULE_EVERY_DAY;
        }
        if (listener != null) {
            listener.onPeriodSelected(ruleType, weekDays, monthDays);
        }
    }

    public void selectEveryDay() {
        ruleType = RULE_EVERY_DAY;
    }

    /**
     * Only the rule and the matching value change; the other rule's value is kept in memory, but
     * save writes just the active one.
     */
    public void setSelectedWeek(int week) {
        ruleType = RULE_WEEK;
        weekDays = week;
    }

    public void setSelectedMonthDays(String days) {
        ruleType = RULE_MONTH;
        monthDays = days;
    }

    /**
     * 已选的星期；没有时为今天（每周重复）
     */
    public int getWeekDays() {
        int days = weekDays & 0x7F;
        // A real weekly choice is returned as it is; no weekdays, or all seven, falls back to
        // today.
        if (days != 0 && days != 0x7F) {
            return weekDays;
        }
        // Calendar counts Sunday as 1; bit0 is Monday.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // On Wednesday DAY_OF_WEEK is 4, so the bit is 4 - 2 = 2 and the result is 0x84 (132); on
        // Sunday it is bit 6, giving 0xC0 (192).
        int bit = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
        return (1 << bit) | 0x80;
    }

    /**
     * 已选的日子；没有时为今天几号
     */
    public String getMonthDays() {
        if (!TextUtils.isEmpty(monthDays)) {
            return monthDays;
        }
        // With nothing chosen, today's date is returned, for example "17" on the 17th.
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    public void save() {
        if (authUnLock == null) {
            return;
        }
        // A weekly rule with no weekday bits, or a monthly rule with no days, falls through to the
        // every-day values below.
        if (ruleType == RULE_WEEK && (weekDays & 0x7F) != 0) {
            authUnLock.setNumber(String.valueOf(weekDays));
            authUnLock.setDay("");
        } else if (ruleType == RULE_MONTH && !TextUtils.isEmpty(monthDays)) {
            // A monthly rule stores number "0" so that a later load finds no weekdays and picks
            // the month days.
            authUnLock.setNumber("0");
            authUnLock.setDay(monthDays);
        } else {
            authUnLock.setNumber(String.valueOf(EVERY_DAY_WEEK));
            authUnLock.setDay("");
        }
    }
}
