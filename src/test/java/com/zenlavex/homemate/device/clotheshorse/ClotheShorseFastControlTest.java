/*
 * Checks the clothes horse quick-control dialog, a DialogFragment shown over a bare activity with
 * a type 52 device from DeviceDao as its "device" argument. A tap on "down" has to change the
 * server's stored status and, through the report that follows, swap which buttons are enabled. The
 * test then dismisses the dialog and shows a second one with the same arguments. It taps "up"
 * there, and the first dialog's views must stay as they were, because a dismissed dialog no longer
 * tracks the reports.
 */
package com.zenlavex.homemate.device.clotheshorse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.home.fastcontrol.ClotheShorseFastControlFragment;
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
 * A clothes horse's quick control (the dialog the home page opens for type 52) against the
 * stand-in home server: "down" sends the motor control, and the clothes horse's status report
 * (cmd 99) disables "down" and enables "up". A dismissed dialog no longer follows the reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ClotheShorseFastControlTest {
    private static final String RACK_ID = "standindevice000000000clotherack";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDevice(RACK_ID, "Clothes horse", 52);
        // The model is put on the server's record before sign-in so the synced device carries it.
        state.devices.get(RACK_ID).put("model", "68bb3f1a74284e2189227bc0259d3363");
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void downRunsTheRackDown() throws Exception {
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(RACK_ID) != null);
        Device rack = DeviceDao.getInstance().getDevice(RACK_ID);
        assertNotNull(rack);
        // A plain activity is enough here; it only supplies the FragmentManager the dialog is
        // shown in.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ClotheShorseFastControlFragment dialog = new ClotheShorseFastControlFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("device", rack);
        dialog.setArguments(arguments);
        dialog.show(controller.get().getFragmentManager(), "");
        // show() only commits a fragment transaction, so the dialog exists only after the manager
        // runs it; reading it at once could give null.
        StandinSession.waitFor(() -> dialog.getDialog() != null);
        final View up = dialog.getDialog().findViewById(R.id.tv_clotheshorse_up);
        final View down = dialog.getDialog().findViewById(R.id.tv_clotheshorse_down);
        // At the start "up" is disabled and "down" enabled, which is the state the down tap has to
        // swap.
        assertFalse(up.isEnabled());
        assertTrue(down.isEnabled());

        down.performClick();
        StandinSession.waitFor(() -> !down.isEnabled());

        JSONObject status = session.server.getState().clotheShorseStatuses.get(RACK_ID);
        // After the down control, the server's stored status has motorPosition 100.
        assertEquals(100, status.getInt("motorPosition"));
        assertFalse(down.isEnabled());
        assertTrue(up.isEnabled());

        // a dismissed dialog no longer follows the rack's reports
        dialog.dismiss();
        ClotheShorseFastControlFragment again = new ClotheShorseFastControlFragment();
        // The same Bundle is reused, so the second dialog controls the same rack.
        again.setArguments(arguments);
        again.show(controller.get().getFragmentManager(), "");
        StandinSession.waitFor(() -> again.getDialog() != null);
        final View upAgain = again.getDialog().findViewById(R.id.tv_clotheshorse_up);
        // The rack is now down, so the new dialog opens with "up" already enabled.
        assertTrue(upAgain.isEnabled());
        upAgain.performClick();
        StandinSession.waitFor(() -> !upAgain.isEnabled());
        assertFalse(upAgain.isEnabled());
        // The first dialog's "up" is still enabled after the second dialog's up report, which
        // shows the dismissed dialog no longer follows reports.
        assertTrue(up.isEnabled());
        controller.pause().stop().destroy();
    }
}
