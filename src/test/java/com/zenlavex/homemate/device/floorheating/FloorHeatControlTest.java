package com.zenlavex.homemate.device.floorheating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.ac.StandinDevicePage;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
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
 * A floor heating's quick control, opened from its room page as the home list opens it, against the
 * stand-in home server: the power button of a heating that is off sends "on", and the heating's
 * report (bit 3 of value1 set) turns the button on; the measured temperature (high byte of value2)
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class FloorHeatControlTest {
    private static final String HEATING_ID = "standindevice00000000floorheating";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // off, measured 24 degrees, set to 22 (stored as 22 - 10)
        state.addDeviceInRoom("Bathroom", HEATING_ID, "Floor heating", 112, "", 0, (24 << 8) | 12, 0, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void powerButtonTurnsHeatingOnAndShowsReport() throws Exception {
        HomeState state = session.server.getState();
        Device heating = DeviceDao.getInstance().getDevice(HEATING_ID);
        assertNotNull(heating);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        Dialog dialog = StandinDevicePage.openFastControl(home.get(), heating).getDialog();
        final View power = dialog.findViewById(R.id.btnOnOff);
        assertFalse(power.isSelected());

        power.performClick();
        StandinSession.waitFor(power::isSelected);

        JSONObject sent = StandinDevicePage.lastControl(session, HEATING_ID);
        assertEquals("on", sent.getString("order"));
        assertEquals(8, state.statuses.get(HEATING_ID).getInt("value1") & 8);
        assertTrue(power.isSelected());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_temp)).getText().toString().contains("24"));
        home.pause().stop().destroy();
    }
}
