package com.zenlavex.homemate.device.alarmhost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.ActivityTool;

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
 * An alarm host opened from the device list while it sounds: "stop" stops it on the server and its
 * report hides the alarm. ("start" is AlarmHostStartTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class AlarmHostControlTest {
    private static final String HOST_ID = "standindevice0000000000alarmhost";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // Added without a room. The test expects the host to start out sounding, which the icon
        // check below asserts.
        state.addDevice(HOST_ID, "Alarm host", 113);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void stopSilencesTheAlarm() throws Exception {
        HomeState state = session.server.getState();
        // getDevice gives null until sign-in has brought the host into DeviceDao.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(HOST_ID) != null);
        Device host = DeviceDao.getInstance().getDevice(HOST_ID);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        // Under Robolectric this only records the start; the test builds the screen itself from
        // the recorded intent.
        ActivityTool.jumpControl(home.get(), host);
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(AlarmHostActivity.class.getName(), started.getComponent().getClassName());
        // not made visible: the alarm's endless wave animation would keep a shown window drawing
        ActivityController<AlarmHostActivity> controller = Robolectric.buildActivity(AlarmHostActivity.class, started)
                .create().start().postCreate(null).resume();
        // Final so the waitFor lambda below can read it.
        final View alarming = controller.get().findViewById(R.id.iv_alarm_status);
        assertEquals(View.VISIBLE, alarming.getVisibility());

        controller.get().findViewById(R.id.btn_stop_alarm).performClick();
        // Waits on the view rather than the server, because the icon hides only when the report
        // that follows the stop arrives.
        StandinSession.waitFor(() -> alarming.getVisibility() == View.GONE);
        // The stop reached the server, which now holds value1 0 for the host.
        assertEquals(0, state.statuses.get(HOST_ID).getInt("value1"));
        assertEquals(View.GONE, alarming.getVisibility());

        // The screen was never made visible, so teardown starts from the resumed state.
        controller.pause().stop().destroy();
    }
}
