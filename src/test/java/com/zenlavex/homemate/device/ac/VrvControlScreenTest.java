package com.zenlavex.homemate.device.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.vrv.VrvControlActivity;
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
 * A VRV air conditioner's control screen, opened by the "more" button of its home item, against
 * the stand-in home server: the power button of an AC that is off sends "on" with its mode, wind
 * and temperatures, the server turns it on, and a later report of the AC (a new measured
 * temperature) shows on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class VrvControlScreenTest {
    private static final String VRV_ID = "standindevice00000000000vrvscreen";
    private static final String VRV_MODEL = "bf571aa9578d4e2d8519096ecd24085e";
    /** set 24 degrees (high half), measured 26 (low half) */
    private static final int TEMPS = (2400 << 16) | 2600;

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // off, cool mode (3), high wind (3)
        state.addDeviceInRoom("Office", VRV_ID, "VRV", 36, VRV_MODEL, 1, 3, 3, TEMPS);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void powerButtonTurnsVrvOnAndScreenShowsReports() throws Exception {
        HomeState state = session.server.getState();
        Device vrv = DeviceDao.getInstance().getDevice(VRV_ID);
        assertNotNull(vrv);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<VrvControlActivity> controller = StandinDevicePage.openControlScreen(home.get(), vrv, VrvControlActivity.class);
        final View state1 = controller.get().findViewById(R.id.rl_state_content);
        final TextView stateText = controller.get().findViewById(R.id.tv_state_content);
        assertEquals(View.GONE, state1.getVisibility());

        Finger.tap(controller.get().findViewById(R.id.iv_power));
        StandinSession.waitFor(() -> state.statuses.get(VRV_ID).optInt("value1") == 0);
        // the server reports the new status after its reply: the app has it before the next report
        StandinSession.waitFor(() -> DeviceStatusDao.getInstance().selDeviceStatus(VRV_ID).getValue1() == 0);

        JSONObject sent = StandinDevicePage.lastControl(session, VRV_ID);
        assertEquals("on", sent.getString("order"));
        assertEquals(3, sent.getInt("value2"));
        assertEquals(3, sent.getInt("value3"));
        assertEquals(TEMPS, sent.getInt("value4"));
        assertEquals(View.VISIBLE, state1.getVisibility());

        // the AC measures 28 degrees and reports it
        session.server.sendPropertyReport(state.control(VRV_ID, 0, 3, 3, (2400 << 16) | 2800));
        StandinSession.waitFor(() -> stateText.getText().toString().contains("28"));
        assertTrue(stateText.getText().toString().contains("28"));
        assertTrue(stateText.getText().toString().contains(controller.get().getString(R.string.conditioner_high_wind)));
        controller.pause().stop().destroy();
        home.pause().stop().destroy();
    }
}
