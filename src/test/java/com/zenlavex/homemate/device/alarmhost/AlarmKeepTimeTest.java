/*
 * Drives the alarm-duration picker against the session's server. After sign-in the host is loaded
 * locally, and the picker is opened with that device in its intent. The test clicks the third row
 * and waits for the screen to finish before it checks the server's setting, the result intent and
 * the locally kept setting. The device must be in DeviceDao before the intent is built, because
 * the intent carries it.
 */
package com.zenlavex.homemate.device.alarmhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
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

import standin.homeserver.HomeState;

/**
 * An alarm host's alarm duration, chosen on its settings' duration list: picking 30 s sets the
 * host's "keep_time" on the server (cmd 185), keeps the setting and returns it to the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class AlarmKeepTimeTest {
    private static final String HOST_ID = "standindevice0000000000alarmhost";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // The host is added to the server state before sign-in, so the family read brings it into
        // DeviceDao; the wait in the test depends on that.
        state.addDevice(HOST_ID, "Alarm host", 113);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void thirtySecondsIsSetOnTheHost() throws Exception {
        // Sign-in loading ends asynchronously, so the test waits until DeviceDao has the device;
        // reading it earlier could put null into the intent extra.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(HOST_ID) != null);
        Device host = DeviceDao.getInstance().getDevice(HOST_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAlarmKeepTimeActivity.class);
        intent.putExtra("device", host);
        ActivityController<SelectAlarmKeepTimeActivity> controller =
                Robolectric.buildActivity(SelectAlarmKeepTimeActivity.class, intent).setup();
        ListView times = controller.get().findViewById(R.id.lv_keepTime);
        // 5 is the locally stored duration before any choice, so reading 30 later shows a change
        // rather than a default.
        assertEquals(5, DeviceSettingDao.getInstance().getAlarmKeepTime(HOST_ID));

        // getView builds the view for position 2 straight from the adapter, and the click passes
        // that position's id, so the list's item listener gets the same position and id as a real
        // tap.
        View thirty = times.getAdapter().getView(2, null, times);
        times.performItemClick(thirty, 2, times.getAdapter().getItemId(2));
        // Finishing is the sign that the choice was handled, so the checks below wait for it
        // rather than racing the request.
        StandinSession.waitFor(() -> controller.get().isFinishing());

        assertEquals("30", session.server.getState().deviceSettings.get(HOST_ID + " keep_time").getString("paramValue"));
        assertTrue(controller.get().isFinishing());
        // The -1 default makes a missing "delayTime" extra fail the assertion instead of passing.
        assertEquals(30, shadowOf(controller.get()).getResultIntent().getIntExtra("delayTime", -1));
        assertEquals(30, DeviceSettingDao.getInstance().getAlarmKeepTime(HOST_ID));
        controller.pause().stop().destroy();
    }
}
