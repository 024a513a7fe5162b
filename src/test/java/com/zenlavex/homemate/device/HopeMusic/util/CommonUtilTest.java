/*
 * Checks CommonUtil.timeTran on numbers and strings: minutes go past 60, and negative, unparsable
 * or null input gives 00:00.
 */
package com.zenlavex.homemate.device.HopeMusic.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Song durations and positions (milliseconds) are shown as "mm:ss" on the music screens.
 */
public class CommonUtilTest {

    @Test
    public void formatsMillisecondsAsMinutesAndSeconds() {
        assertEquals("04:05", CommonUtil.timeTran(245000));
        // Seconds are truncated, not rounded: 59999 ms gives 00:59.
        assertEquals("00:59", CommonUtil.timeTran(59999));
        assertEquals("61:01", CommonUtil.timeTran(3661000L));
        assertEquals("00:00", CommonUtil.timeTran(0));
        assertEquals("00:00", CommonUtil.timeTran(-5));
        // Surrounding spaces are ignored: 122500 ms is 122 s, which gives 02:02.
        assertEquals("02:02", CommonUtil.timeTran(" 122500 "));
        assertEquals("00:00", CommonUtil.timeTran("abc"));
        assertEquals("00:00", CommonUtil.timeTran((String) null));
    }
}
