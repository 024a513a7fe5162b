/*
 * Adds a purifier of type 101 to the home server, signs in and waits until DeviceDao holds it. It
 * then opens the purifier's control screen over a bare Activity. A tap on the power button must
 * reach the server, whose status then has bit 0 of value1 cleared. The report coming back disables
 * the add-water button; the test polls for that, then checks both the server and the screen.
 */
package com.zenlavex.homemate.device.waterpurifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.ac.StandinDevicePage;
import com.zenlavex.homemate.device.water.WaterControlActivity;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.homeserver.HomeState;

/**
 * A water purifier opened from the device list: its power button sends the "wp control" of the
 * power bit, the server turns the purifier off, and its report disables the water buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class WaterPurifierControlTest {
    private static final String PURIFIER_ID = "standindevice000000waterpurifier";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDevice(PURIFIER_ID, "Water purifier", 101);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void powerTapTurnsThePurifierOff() throws Exception {
        // Devices reach DeviceDao some time after sign-in, so the lookup below runs only once the
        // purifier is there.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(PURIFIER_ID) != null);
        Device purifier = DeviceDao.getInstance().getDevice(PURIFIER_ID);
        assertNotNull(purifier);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<WaterControlActivity> controller = StandinDevicePage.openControlScreen(home.get(), purifier, WaterControlActivity.class);
        // Final so the polling lambda can capture it. The button starts enabled while the purifier
        // is on.
        final View addWater = controller.get().findViewById(R.id.tv_water_add);
        assertTrue(addWater.isEnabled());

        controller.get().findViewById(R.id.tv_water_power).performClick();
        // Polls until the report has come back. Asserting right after the click would race the
        // round trip to the server.
        StandinSession.waitFor(() -> !addWater.isEnabled());

        // The & 1 keeps bit 0 of value1, the power bit, which must read 0 once the server has
        // turned the purifier off.
        assertEquals(0, session.server.getState().statuses.get(PURIFIER_ID).getInt("value1") & 1);
        assertFalse(addWater.isEnabled());
        controller.pause().stop().destroy();
    }
}
