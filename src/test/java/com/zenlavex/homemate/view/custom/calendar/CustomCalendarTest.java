/*
 * Exercises CustomCalendar's day picking through toggleDay, whose boolean tells whether the day is
 * picked afterwards, and reads the result from the selected-day list.
 */
package com.zenlavex.homemate.view.custom.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * The days of the security message filter: past days toggle, future days cannot be picked, and
 * reset clears the pick.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomCalendarTest {

    @Test
    public void pastDaysToggleFutureDaysAreRefusedAndResetClears() {
        CustomCalendar calendar = new CustomCalendar(RuntimeEnvironment.getApplication());
        // 2020-01-01 starts picked, so toggling 2020-01-02 adds it and returns true, and toggling
        // 2020-01-01 removes it and returns false.
        calendar.setmSelectedDayList(Arrays.asList("2020-01-01"));
        assertTrue(calendar.toggleDay("2020-01-02"));
        assertFalse(calendar.toggleDay("2020-01-01"));
        assertEquals(Arrays.asList("2020-01-02"), calendar.getmSelectedDayList());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow is built from the current clock in the same yyyy-MM-dd form, with US locale for
        // ASCII digits, so the day is in the future whenever the test runs.
        String future = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());
        // A future day returns false and is not added.
        assertFalse(calendar.toggleDay(future));
        assertFalse(calendar.getmSelectedDayList().contains(future));

        // Reset empties the list instead of restoring the seeded day.
        calendar.reset();
        assertTrue(calendar.getmSelectedDayList().isEmpty());
    }
}
