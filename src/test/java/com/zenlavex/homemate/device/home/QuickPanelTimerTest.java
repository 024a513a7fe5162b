/*
 * Signs in through a StandinSession, opens a device's quick-control dialog over a bare Activity,
 * taps the dialog's timer view, and checks the intent the Activity recorded and that the dialog
 * goes away. setUp sets the curtain's state on the session's server before signing in. The test
 * then expects DeviceDao to hold the curtain. tearDown stops the session.
 */
package com.zenlavex.homemate.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.ac.StandinDevicePage;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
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

/**
 * A curtain's quick panel on the home list, at a phone's size, signed in to the stand-in home
 * server: a tap on its timer button opens the curtain's timing list and closes the panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class QuickPanelTimerTest {
    /**
     * Id of the curtain on the session's server; the test looks it up in DeviceDao after sign-in
     * and expects it back in the started intent.
     */
    private static final String CURTAIN_ID = "standindevice0000000000000curtain";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        // Runs before sign-in, so the app signs in against a curtain already set to this known
        // state.
        session.server.getState().control(CURTAIN_ID, 0, 0, 0, 0);
        // The test relies on this sign-in having stored the curtain in DeviceDao.
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void timerButtonOpensTheTimingList() throws Exception {
        Device curtain = DeviceDao.getInstance().getDevice(CURTAIN_ID);
        // Fails here, with a clear cause, rather than later with a null device handed to the
        // panel.
        assertNotNull(curtain);
        // The Activity only hosts the dialog and records the intents started from it.
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        DialogFragment panel = StandinDevicePage.openFastControl(home.get(), curtain);

        Finger.tap(panel.getDialog().findViewById(R.id.iv_bottom_timer));
        // Pops the next intent started from the host; null means the tap started nothing.
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull("the timer button opened nothing", started);
        assertEquals(DeviceTimingListActivity.class.getName(), started.getComponent().getClassName());
        // The device travels as a Serializable extra under "device"; only its id is compared.
        assertEquals(CURTAIN_ID, ((Device) started.getSerializableExtra("device")).getDeviceId());
        // The condition is true once the dialog has been dropped or is no longer showing.
        StandinSession.waitFor(() -> panel.getDialog() == null || !panel.getDialog().isShowing());
    }
}
