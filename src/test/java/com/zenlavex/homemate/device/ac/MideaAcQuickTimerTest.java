package com.zenlavex.homemate.device.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.midea.MideaAcFragment;
import com.zenlavex.homemate.device.timing.TimingCountdownActivity;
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
 * A Midea air conditioner's quick panel at a phone's size: its timer button, tapped where it lies,
 * opens the AC's timing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class MideaAcQuickTimerTest {
    /**
     * The id given to the server and looked up in DeviceDao. It is also compared with the device
     * in the started intent.
     */
    private static final String MIDEA_ID = "standindevice000000000000midea01";

    /**
     * Built again for each test in setUp and stopped in tearDown.
     */
    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        // off, cool mode, low wind, set to 25 degrees
        session.server.getState().addDeviceInRoom("Loft", MIDEA_ID, "Midea AC", 5, "", 1, 3, 1, 25);
        // The device is already in the server state here, and the test reads it from DeviceDao
        // without waiting.
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void timerButtonOpensTheTiming() {
        Device ac = DeviceDao.getInstance().getDevice(MIDEA_ID);
        // A bare host Activity. Robolectric's shadow records the activities it is asked to start,
        // so nothing really opens.
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        MideaAcFragment panel = MideaAcControlTest.openPanel(home.get(), ac);

        Finger.tap(panel.getDialog().findViewById(R.id.iv_bottom_timer));
        // Returns and removes the next recorded start, or null if the tap started nothing, hence
        // the null check.
        Intent timing = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull(timing);
        assertEquals(TimingCountdownActivity.class.getName(), timing.getComponent().getClassName());
        // The device extra is compared by id only.
        assertEquals(MIDEA_ID, ((Device) timing.getSerializableExtra("device")).getDeviceId());
        home.pause().stop().destroy();
    }
}
