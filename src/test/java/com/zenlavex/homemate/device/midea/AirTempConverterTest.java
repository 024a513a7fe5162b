/*
 * Checks AirTempConverter's handling of one packed status int, value2, without a server or a
 * screen. Bits 0 to 7 hold the mode, bits 8 to 15 the indoor temperature and bits 16 to 23 the set
 * point. Wind speed sits in the low bits and a sweep field in bits 3 to 5. The first test reads
 * values out of the int. The second checks that each "next" key changes only its own field.
 */
package com.zenlavex.homemate.device.midea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Midea air conditioner's status values: mode, temperatures, and the mode, wind and sweep keys.
 */
@RunWith(RobolectricTestRunner.class)
public class AirTempConverterTest {

    @Test
    public void statusValuesGiveModeAndTemperatures() {
        // cool (3), indoor 28, reported set point 24
        int value2 = 3 | (28 << 8) | (24 << 16);
        assertEquals(3, AirTempConverter.getMode(value2));
        assertEquals(24, AirTempConverter.getTargetTemperature(value2, 0));
        // A non-zero second argument wins over the reported set point: 26 comes back instead of
        // 24.
        assertEquals(26, AirTempConverter.getTargetTemperature(value2, 26));
        assertEquals(28, AirTempConverter.getCurrentTemperature(value2, 0));
        // nothing reported: the default set point, also shown as the indoor temperature
        assertEquals(26, AirTempConverter.convertTemperature(3, 99));
        // With an indoor byte of 0 the current temperature falls back to the same 26.
        assertEquals(26, AirTempConverter.getCurrentTemperature(3, 0));
        assertFalse(AirTempConverter.isTempAdjustable(7));
        assertTrue(AirTempConverter.isTempAdjustable(2));
    }

    @Test
    public void keysCycleAndKeepTheOtherBits() {
        int value2 = 1 | (28 << 8);
        // Starting from mode 1, nextMode visits 3, 4, 2, 7 and back to 1, and each step must keep
        // the indoor 28 in bits 8 to 15.
        int[] expected = {3, 4, 2, 7, 1};
        for (int mode : expected) {
            value2 = AirTempConverter.nextMode(value2);
            assertEquals(mode, AirTempConverter.convertMode(value2));
            assertEquals(28, AirTempConverter.getCurrentTemperature(value2, 0));
        }
        // A mode outside the cycle (5) moves to 3.
        assertEquals(3, AirTempConverter.getMode(AirTempConverter.nextMode(5)));

        // 0x7 << 3 is 56, the sweep bits; the wind speed steps must leave them set.
        int upDownSweep = 0x7 << 3;
        assertEquals(upDownSweep | 1, AirTempConverter.nextWindSpeed(upDownSweep));
        // Wind speed 3 wraps to 0: 56 | 3 = 59 becomes 56.
        assertEquals(upDownSweep, AirTempConverter.nextWindSpeed(upDownSweep | 3));
        assertEquals(2, AirTempConverter.nextWindDirection(1));
        assertEquals(3, AirTempConverter.nextWindDirection(2));
        assertEquals(1, AirTempConverter.nextWindDirection(3));
    }
}
