/*
 * Checks that a type 42 roller shutter, added fully open (value1 100), closes from the home list's
 * quick-control dialog. Because the shutter is open, the dialog starts with open disabled and
 * close enabled. A close tap must send order "close" with value1 0, which the server stores, and
 * the report swaps the buttons. Last, ActivityTool.jumpControl on the same device must start
 * CurtainCommonActivity.
 */
package com.zenlavex.homemate.device.curtain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.ac.StandinDevicePage;
import com.zenlavex.homemate.device.control.CurtainCommonActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.ActivityTool;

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
 * A roller shutter's quick control (the home list's tap on a curtain item), against the stand-in
 * home server: the close button of an open shutter sends the plain "close" order, and the
 * shutter's report disables the close button and enables the open one. Opened from the hub's
 * device list, the shutter has the curtain control screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class RollerShutterFastControlTest {
    private static final String SHUTTER_ID = "standindevice000000000000shutter";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // a roller shutter (type 42), fully open
        state.addDeviceInRoom("Garage", SHUTTER_ID, "Shutter", 42, "", 100, 0, 0, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void closeButtonClosesShutterAndShowsReport() throws Exception {
        HomeState state = session.server.getState();
        Device shutter = DeviceDao.getInstance().getDevice(SHUTTER_ID);
        assertNotNull(shutter);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        // The dialog comes from StandinDevicePage.openFastControl, which opens it the way the home
        // list does.
        Dialog dialog = StandinDevicePage.openFastControl(home.get(), shutter).getDialog();
        final View open = dialog.findViewById(R.id.action_on_icon);
        final View close = dialog.findViewById(R.id.action_off_icon);
        assertFalse(open.isEnabled());
        assertTrue(close.isEnabled());

        close.performClick();
        // The close button is disabled only after the report, so the checks below run after the
        // round trip.
        StandinSession.waitFor(() -> !close.isEnabled());

        JSONObject sent = StandinDevicePage.lastControl(session, SHUTTER_ID);
        assertEquals("close", sent.getString("order"));
        // The plain close carries value1 0, the fully closed value that the server also stores.
        assertEquals(0, sent.getInt("value1"));
        assertEquals(0, state.statuses.get(SHUTTER_ID).getInt("value1"));
        assertTrue(open.isEnabled());
        assertFalse(close.isEnabled());

        ActivityTool.jumpControl(home.get(), shutter);
        assertEquals(CurtainCommonActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        home.pause().stop().destroy();
    }
}
