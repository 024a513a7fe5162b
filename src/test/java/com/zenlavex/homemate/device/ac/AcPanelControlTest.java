package com.zenlavex.homemate.device.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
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
 * An AC panel's quick control, opened from its room page as the home list opens it, against the
 * stand-in home server: the power button of a panel that is off sends "on" with the whole state
 * (on/off bit 3 of value1 set, mode and temperatures kept), and the panel's report shows the AC
 * status and enables the mode and wind buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class AcPanelControlTest {
    private static final String AC_ID = "standindevice000000000000acpanel";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // off in cool mode (1); measured 26 degrees, set to 24 (stored as 24 - 10)
        state.addDeviceInRoom("Study", AC_ID, "Air conditioner", 36, "", 1, (26 << 8) | 14, 0, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void powerButtonTurnsPanelOnAndShowsReport() throws Exception {
        HomeState state = session.server.getState();
        Device ac = DeviceDao.getInstance().getDevice(AC_ID);
        assertNotNull(ac);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        DialogFragment panel = StandinDevicePage.openFastControl(home.get(), ac);
        final View status = panel.getDialog().findViewById(R.id.ll_fast_control_magic_cube_ac_status);
        View wind = panel.getDialog().findViewById(R.id.ll_air_conditioner_wind_direction_bg);
        assertEquals(View.INVISIBLE, status.getVisibility());
        assertFalse(wind.isEnabled());
        assertEquals("24", ((TextView) panel.getDialog().findViewById(R.id.tv_temp)).getText().toString().replaceAll("[^0-9]", ""));

        panel.getDialog().findViewById(R.id.ll_air_conditioner_power_bg).performClick();
        StandinSession.waitFor(() -> status.getVisibility() == View.VISIBLE);

        JSONObject sent = StandinDevicePage.lastControl(session, AC_ID);
        assertEquals("on", sent.getString("order"));
        assertEquals(1 | 8, sent.getInt("value1"));
        assertEquals((26 << 8) | 14, sent.getInt("value2"));
        assertEquals(1 | 8, state.statuses.get(AC_ID).getInt("value1"));
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(wind.isEnabled());
        home.pause().stop().destroy();
    }
}
