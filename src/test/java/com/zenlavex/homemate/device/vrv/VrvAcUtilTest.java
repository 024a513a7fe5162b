package com.zenlavex.homemate.device.vrv;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The VRV air conditioner's state as the server reports it: value4 holds the set and the room
 * temperature (hundredths of a degree), value3 the error code and the wind level; the mode and
 * wind keys step through fixed cycles.
 */
public class VrvAcUtilTest {

    @Test
    public void readsTemperaturesAndWindFromTheReport() {
        int value4 = (2650 << 16) | 2310;
        assertEquals(26, VrvAcUtil.getTempSetting(value4));
        assertEquals(23, VrvAcUtil.getCurrentTemp(value4));
        // The set temperature is kept within 16..32, the room temperature is not.
        assertEquals(VrvAcUtil.TMP_MIN, VrvAcUtil.getTempSetting((1000 << 16) | 1000));
        assertEquals(10, VrvAcUtil.getCurrentTemp((1000 << 16) | 1000));
        assertEquals(VrvAcUtil.TMP_MAX, VrvAcUtil.getTempSetting(4000 << 16));

        int value3 = (7 << 16) | (1 << 8) | VrvAcUtil.WIND_MIDDLE;
        assertEquals(VrvAcUtil.WIND_MIDDLE, VrvAcUtil.getWindLevel(value3));
        assertEquals(7, VrvAcUtil.getErrorCode(value3));
        assertEquals(1, VrvAcUtil.getWindType(value3));
    }

    @Test
    public void modeAndWindKeysCycle() {
        int[] cycle = {VrvAcUtil.MODE_COLD, VrvAcUtil.MODE_HEAT, VrvAcUtil.MODE_WIND, VrvAcUtil.MODE_COLD_REMOVE,
                VrvAcUtil.MODE_HEAT_ADD, VrvAcUtil.MODE_AUTO, VrvAcUtil.MODE_COLD};
        for (int i = 0; i < cycle.length - 1; i++) {
            assertEquals(cycle[i + 1], VrvAcUtil.changeMode(cycle[i]));
        }
        assertEquals("an unknown mode goes to cold", VrvAcUtil.MODE_COLD, VrvAcUtil.changeMode(9));
        assertEquals(VrvAcUtil.WIND_HIGH, VrvAcUtil.changWind(VrvAcUtil.WIND_MIDDLE));
        assertEquals(VrvAcUtil.WIND_LOW, VrvAcUtil.changWind(VrvAcUtil.WIND_HIGH));
        assertEquals(VrvAcUtil.WIND_LOW, VrvAcUtil.changWind(0));

        // Dehumidify and fan modes have no set temperature.
        assertFalse(VrvAcUtil.isShowTemp(VrvAcUtil.MODE_COLD_REMOVE));
        assertFalse(VrvAcUtil.isShowTemp(VrvAcUtil.MODE_WIND));
        assertTrue(VrvAcUtil.isShowTemp(VrvAcUtil.MODE_HEAT));
    }
}
