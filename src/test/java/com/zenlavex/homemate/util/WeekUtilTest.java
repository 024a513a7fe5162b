/*
 * Converts between lists of chosen days, the week byte, a day map, booleans and display text
 * through WeekUtil. It checks the bit values, the empty and one-day cases and the text forms. The
 * text checks read the app's own resources, which is why Robolectric and the application class are
 * used.
 */
package com.zenlavex.homemate.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.application.ViHomeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * The week byte of timings: bit0..bit6 are Monday..Sunday, bit7 marks a weekly repeat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class WeekUtilTest {

    @Test
    public void selectedDaysBecomeTheWeekByteAndBack() {
        // Days are numbered 1 for Monday to 7 for Sunday: 1, 3 and 7 set bits 0x01, 0x04 and 0x40,
        // and the repeat bit adds 0x80, giving 0xC5.
        int week = WeekUtil.getSelectedWeekInt(Arrays.asList(1, 3, 7));
        assertEquals(0x80 | 0x01 | 0x04 | 0x40, week);
        Map<Integer, Integer> map = WeekUtil.weekIntToMap(week);
        // Key 0 holds how many days are chosen, 3 here, and each chosen day maps to its own
        // number.
        assertEquals(Integer.valueOf(3), map.get(0));
        assertEquals(Integer.valueOf(1), map.get(1));
        assertEquals(Integer.valueOf(3), map.get(3));
        assertEquals(Integer.valueOf(7), map.get(7));
        // An empty list gives 0, not 0x80, so the repeat bit comes only with at least one day;
        // decoding 0 gives a day count of 0.
        assertEquals(0, WeekUtil.getSelectedWeekInt(Collections.<Integer>emptyList()));
        assertEquals(Integer.valueOf(0), WeekUtil.weekIntToMap(0).get(0));
    }

    @Test
    public void oneDayAndCameraPlanForms() {
        // 0x90 is the repeat bit plus the single Friday bit, so it counts as one day.
        assertTrue(WeekUtil.isOnlyOneDayInWeek(0x80 | 0x10));
        // 255 sets all seven day bits as well as the repeat bit.
        assertFalse(WeekUtil.isOnlyOneDayInWeek(255));
        // The camera plan starts with Sunday.
        assertArrayEquals(new boolean[]{true, true, false, false, false, false, false},
                WeekUtil.weekIntoBoolean(0x80 | 0x40 | 0x01));
    }

    @Test
    public void weekTextIsEveryDayOnceOrTheDays() {
        android.content.Context context = ViHomeApplication.getContext();
        // All days give the every-day text and 0 gives the once text, instead of a list of names.
        assertEquals(context.getString(com.zenlavex.homemate.R.string.week_everyday), WeekUtil.getWeeks(context, 255));
        assertEquals(context.getString(com.zenlavex.homemate.R.string.week_once), WeekUtil.getWeeks(context, 0));
        String[] names = context.getResources().getStringArray(com.zenlavex.homemate.R.array.week_day_names);
        // Monday and Sunday give names 0 and 6 of the array, joined by one space in Monday-first
        // order.
        assertEquals(names[0] + " " + names[6], WeekUtil.getWeeks(context, 0x80 | 0x01 | 0x40));
    }
}
