package com.zenlavex.homemate.device.ac;

import static org.junit.Assert.assertEquals;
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
 * A VRV air conditioner's quick control, opened from its room page as the home list opens it,
 * against the stand-in home server: the power button of an AC that is off (value1 1) sends "on",
 * once, with its mode, wind and temperatures (set and measured, hundredths of a degree in value4),
 * and the AC's report shows its status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class VrvAcControlTest {
    private static final String VRV_ID = "standindevice000000000000000vrvac";
    private static final String VRV_MODEL = "bf571aa9578d4e2d8519096ecd24085e";
    /** set 24 degrees (high half), measured 26 (low half) */
    private static final int TEMPS = (2400 << 16) | 2600;

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // off, cool mode (3), low wind (1)
        state.addDeviceInRoom("Office", VRV_ID, "VRV", 36, VRV_MODEL, 1, 3, 1, TEMPS);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void powerButtonTurnsVrvOnAndShowsReport() throws Exception {
        HomeState state = session.server.getState();
        Device vrv = DeviceDao.getInstance().getDevice(VRV_ID);
        assertNotNull(vrv);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        DialogFragment panel = StandinDevicePage.openFastControl(home.get(), vrv);
        final View status = panel.getDialog().findViewById(R.id.ll_fast_control_magic_cube_ac_status);
        assertEquals(View.INVISIBLE, status.getVisibility());

        panel.getDialog().findViewById(R.id.ll_air_conditioner_power_bg).performClick();
        StandinSession.waitFor(() -> status.getVisibility() == View.VISIBLE);

        JSONObject sent = StandinDevicePage.lastControl(session, VRV_ID);
        assertEquals("on", sent.getString("order"));
        // the press went out once
        assertEquals(1, session.server.getReceived().stream()
                .filter(r -> r.optInt("cmd") == 15 && VRV_ID.equals(r.optString("deviceId"))).count());
        assertEquals(0, sent.getInt("value1"));
        assertEquals(3, sent.getInt("value2"));
        assertEquals(TEMPS, sent.getInt("value4"));
        assertEquals(0, state.statuses.get(VRV_ID).getInt("value1"));
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(((TextView) panel.getDialog().findViewById(R.id.tv_cur_temp)).getText().toString().contains("26"));
        home.pause().stop().destroy();
    }
}
