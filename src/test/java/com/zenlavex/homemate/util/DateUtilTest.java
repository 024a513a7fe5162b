/*
 * Checks the date and time helpers of DateUtil and TimeUtil against fixed inputs. Checks that
 * depend on the clock build their input from the current time, and the zone check sets the default
 * zone and restores it afterwards.
 */
package com.zenlavex.homemate.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Time rules of the timing, countdown and record screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void serverDateStringsRoundTripAndBadOnesGiveZero() {
        // The server form "yyyy-MM-dd HH:mm:ss" round-trips exactly, and the minute form only
        // drops the seconds.
        long ms = DateUtil.dateStrToMillisecond("2018-05-06 07:08:09");
        assertEquals("2018-05-06 07:08:09", DateUtil.millisecondToDateString(ms));
        assertEquals("2018-05-06 07:08", DateUtil.millisecondToMinDateString(ms));
        // Text that cannot be parsed, and null, both give 0 rather than throwing.
        assertEquals(0, DateUtil.dateStrToMillisecond("not a date"));
        assertEquals(0, DateUtil.dateStrToMillisecond(null));
    }

    @Test
    public void countdownTextDropsZeroHours() {
        // 309 s is 5 min 9 s, so it shows as "5:09" with no hour field. 3605 s is 1 h 0 min 5 s,
        // so it shows as "1:00:05". A negative time is clamped to "0:00".
        assertEquals("5:09", DateUtil.getCountdownStringWithoutZeroBySecTime(309));
        assertEquals("1:00:05", DateUtil.getCountdownStringWithoutZeroBySecTime(3605));
        assertEquals("0:00", DateUtil.getCountdownStringWithoutZeroBySecTime(-3));
        int now = (int) (System.currentTimeMillis() / 1000);
        // A countdown that began an hour ago has already run out for this length, so the remaining
        // time shows as "0:00".
        assertEquals("0:00", DateUtil.getRemainCountdownString(now - 3600, 10));
    }

    @Test
    public void timingDayTagIsTodayTomorrowOrLater() {
        Calendar cal = Calendar.getInstance();
        // The same calendar is moved forward one day at a time: today gives 0, tomorrow gives 1
        // and any later day gives 2.
        assertEquals(0, DateUtil.getTimingDateFormat(cal));
        cal.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(1, DateUtil.getTimingDateFormat(cal));
        cal.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(2, DateUtil.getTimingDateFormat(cal));
    }

    @Test
    public void zoneOffsetsAreInSeconds() {
        // The default zone is shared by the whole process, so the finally block restores it and
        // later tests do not run in this zone.
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            // This zone is UTC+8 with no daylight saving, so the offset is 8 × 3600 = 28800
            // seconds and the DST offset is 0.
            assertEquals(8 * 3600, DateUtil.getZoneOffset());
            assertEquals(0, DateUtil.getDstOffset());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void clockTextsOfTimeUtil() {
        // 125 min is 2 h 5 min, and getTime pads each part to two digits. Likewise, 3661000 ms is
        // 1 h 1 min 1 s, while 59000 ms is under an hour, so the hours are left out.
        assertArrayEquals(new int[]{2, 5}, TimeUtil.getTimeByMin(125));
        assertEquals("02:05", TimeUtil.getTime(TimeUtil.getTimeByMin(125)));
        assertEquals("01:01:01", TimeUtil.getSecondFormat(null, 3661000L));
        assertEquals("00:59", TimeUtil.getSecondFormat(null, 59000L));
    }
}
