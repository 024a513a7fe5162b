package com.zenlavex.homemate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.device.mixpad.WakeUpWordData;

import org.junit.Test;

/**
 * The MixPad's wake-up words and sensitivities read from and written to its "wakeup" parameter,
 * as the wake-up word and sensitivity screens use them.
 */
public class WakeUpWordUtilTest {

    @Test
    public void wordsAndSensitivitiesRoundTrip() {
        // the settings screen shows the stored value with spaces around the separator
        WakeUpWordData data = WakeUpWordUtil.getWakeUpWordData(null, "Alpha:30 / Beta");
        assertEquals("Alpha", data.getFirstWakeupWord());
        assertEquals("Beta", data.getSecondWakeupWord());
        assertTrue(data.isFirstSensitivitySet());
        assertEquals("30", data.getFirstSensitivity());
        assertFalse(data.isSecondSensitivitySet());
        assertEquals("Alpha:30/Beta", WakeUpWordUtil.getWakeUpWordText(data));
    }

    @Test
    public void resetsKeepTheOtherHalf() {
        WakeUpWordData data = WakeUpWordUtil.getWakeUpWordData(null, "Alpha:30/Beta:70");
        WakeUpWordUtil.resetSensitivity(null, data);
        assertEquals("Alpha", data.getFirstWakeupWord());
        assertEquals(WakeUpWordUtil.DEFAULT_SENSITIVITY, data.getSecondSensitivity());
        WakeUpWordUtil.resetWakeUpWords(data);
        assertEquals(WakeUpWordUtil.DEFAULT_FIRST_WORD, data.getFirstWakeupWord());
        assertEquals(WakeUpWordUtil.DEFAULT_SENSITIVITY, data.getFirstSensitivity());
        assertEquals(WakeUpWordUtil.DEFAULT_FIRST_WORD + ":" + WakeUpWordUtil.DEFAULT_SENSITIVITY + "/"
                + WakeUpWordUtil.DEFAULT_SECOND_WORD + ":" + WakeUpWordUtil.DEFAULT_SENSITIVITY, WakeUpWordUtil.getWakeUpWordText(data));
    }

    @Test
    public void emptyOrMissingWordsFallBackToDefaults() {
        WakeUpWordData data = WakeUpWordUtil.getWakeUpWordData(null, null);
        assertEquals(WakeUpWordUtil.DEFAULT_FIRST_WORD, data.getFirstWakeupWord());
        assertFalse(data.isFirstSensitivitySet());
        data = WakeUpWordUtil.getWakeUpWordData(null, "Only");
        assertEquals("Only", data.getFirstWakeupWord());
        assertEquals(WakeUpWordUtil.DEFAULT_SECOND_WORD, data.getSecondWakeupWord());
        // a word that itself holds a colon but no number keeps it
        assertEquals("Hey:you", WakeUpWordUtil.getWakeUpWordData(null, "Hey:you/B").getFirstWakeupWord());
    }
}
