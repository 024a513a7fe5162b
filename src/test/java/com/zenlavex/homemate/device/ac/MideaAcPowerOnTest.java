package com.zenlavex.homemate.device.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.midea.MideaAcFragment;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONException;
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

/**
 * A Midea air conditioner that is off, turned on from its quick panel: the platform's
 * "Device.Control" says "on" together with bit 0 of value1 cleared. (Its own class: the app signs
 * in once a JVM, so MideaAcControlTest can hold no second case.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class MideaAcPowerOnTest {
    private static final String MIDEA_ID = "standindevice000000000000midea01";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        // off (bit 0 of value1), cool mode (3), low wind (1), set to 25 degrees
        session.server.getState().addDeviceInRoom("Loft", MIDEA_ID, "Midea AC", 5, "", 1, 3, 1, 25);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void powerButtonSendsOn() throws Exception {
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        MideaAcFragment panel = MideaAcControlTest.openPanel(home.get(), DeviceDao.getInstance().getDevice(MIDEA_ID));

        panel.getDialog().findViewById(R.id.ll_air_conditioner_power_bg).performClick();
        StandinSession.waitFor(() -> sentControl() != null);
        JSONObject control = sentControl();
        assertNotNull(control);
        assertEquals(0, control.getInt("value1"));
        assertEquals("on", control.getString("order"));
        home.pause().stop().destroy();
    }

    /** The platform's "Device.Control" the app sent; null for none. */
    private JSONObject sentControl() {
        for (JSONObject request : session.server.getReceived()) {
            if (request.optInt("cmd") == 313) {
                try {
                    JSONObject platform = new JSONObject(request.getString("request"));
                    if ("Device.Control".equals(platform.optString("namespace"))) {
                        return platform;
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
