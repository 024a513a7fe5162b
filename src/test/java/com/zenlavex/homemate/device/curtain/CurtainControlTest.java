package com.zenlavex.homemate.device.curtain;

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
import com.zenlavex.homemate.device.control.CurtainCommonActivity;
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
 * A percent curtain's control screen, opened as the home list opens it, against the stand-in home
 * server: the open button sends "open" to 100 percent, and the curtain's report turns the screen to
 * fully open (the open button disabled, the close button enabled).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class CurtainControlTest {
    private static final String CURTAIN_ID = "standindevice0000000000000curtain";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.control(CURTAIN_ID, 0, 0, 0, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void openButtonOpensCurtainAndScreenShowsReport() throws Exception {
        HomeState state = session.server.getState();
        Device curtain = DeviceDao.getInstance().getDevice(CURTAIN_ID);
        assertNotNull(curtain);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<CurtainCommonActivity> controller = StandinDevicePage.openControlScreen(home.get(), curtain, CurtainCommonActivity.class);
        final View open = controller.get().findViewById(R.id.action_on_icon);
        final View close = controller.get().findViewById(R.id.action_off_icon);
        assertTrue(open.isEnabled());
        assertFalse(close.isEnabled());

        open.performClick();
        StandinSession.waitFor(() -> !open.isEnabled());

        JSONObject sent = StandinDevicePage.lastControl(session, CURTAIN_ID);
        assertEquals("open", sent.getString("order"));
        assertEquals(100, sent.getInt("value1"));
        assertEquals(100, state.statuses.get(CURTAIN_ID).getInt("value1"));
        assertFalse(open.isEnabled());
        assertTrue(close.isEnabled());
        controller.pause().stop().destroy();
        home.pause().stop().destroy();
    }
}
