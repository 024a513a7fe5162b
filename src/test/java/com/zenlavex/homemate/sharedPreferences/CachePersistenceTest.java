/*
 * Writes through TipsCache, CommonCache and RgbwCache, then reads the preferences XML from disk
 * and reads the values back through the same caches. The other two tests only read keys this class
 * never writes, or they write one device's key and read another's.
 */
package com.zenlavex.homemate.sharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The caches of sharedPreferences/ write through BaseCache into the "ViHome_SPF" file: what the
 * code writes is on disk at once (so it survives a restart) and is read back with the defaults
 * the callers rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class CachePersistenceTest {

    /**
     * Reads the raw file under the app's data directory; the exists check fails the test if
     * nothing has been written yet.
     */
    private static String spfFileText() throws Exception {
        Context context = ViHomeApplication.getAppContext();
        File file = new File(context.getDataDir(), "shared_prefs/ViHome_SPF.xml");
        assertTrue("preferences file written", file.exists());
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void valuesAreCommittedToTheFileAndReadBack() throws Exception {
        TipsCache.setTips("en", "first tips");
        TipsCache.setTipsVersion("en", 7);
        CommonCache.setTemperatureUnit("℉");
        RgbwCache.setOnOffTime("dev1", 12);

        String xml = spfFileText();
        // The file holds HomeMateTips followed by the language, and the device id followed by
        // _light_on_off_time.
        assertTrue(xml.contains("HomeMateTipsen"));
        assertTrue(xml.contains("first tips"));
        assertTrue(xml.contains("dev1_light_on_off_time"));

        assertEquals("first tips", TipsCache.getTips("en"));
        assertEquals(7, TipsCache.getTipsVersion("en"));
        // Setting the unit to ℉ makes isCelsius false.
        assertFalse(CommonCache.isCelsius());
        assertEquals(12, RgbwCache.getOnOffTime("dev1"));
    }

    @Test
    public void unsetValuesGiveTheCallersDefaults() {
        // Defaults for unset keys: tips version 0, Celsius, RGB display on, on/off time 5 and
        // overload tag 0.
        assertEquals(0, TipsCache.getTipsVersion("fr"));
        assertTrue(CommonCache.isCelsius());
        assertTrue(RgbwCache.isRgbDisplay("dev2"));
        assertEquals(5, RgbwCache.getOnOffTime("dev2"));
        assertEquals(0, DistributionBoxCache.getOverLoadTag("dev2"));
    }

    @Test
    public void keysArePerDevice() {
        // Writing devA leaves devB at its default, true.
        assertTrue(RgbwCache.setRgbDisplay("devA", false));
        assertFalse(RgbwCache.isRgbDisplay("devA"));
        assertTrue(RgbwCache.isRgbDisplay("devB"));
    }
}
