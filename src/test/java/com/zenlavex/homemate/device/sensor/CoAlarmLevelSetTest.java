/*
 * Seeds a CO detector and signs in. The test then opens the alarm-setting screen with a hand-built
 * Device and its type as extras. It selects a tab by calling tableSelected directly instead of
 * tapping. It waits for the level label to change, then checks both the alarm level the server
 * stored for the device and the label text.
 */
package com.zenlavex.homemate.device.sensor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinSensorArmSetActivity;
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
 * A CO detector's alarm setting, opened as its settings open it: choosing the first tab of the
 * level bar sets alarm level 3 on the server (cmd 149), and the screen then shows level 3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class CoAlarmLevelSetTest {
    private static final String CO_ID = "standindevice0000000000cosensor1";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDevice(CO_ID, "CO detector", 66);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void firstTabSetsLevelThree() throws Exception {
        HomeState state = session.server.getState();
        Device co = new Device();
        co.setDeviceId(CO_ID);
        co.setUid(state.gatewayUid);
        co.setDeviceType(66);
        co.setDeviceName("CO detector");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoFormalinSensorArmSetActivity.class);
        intent.putExtra("device", co);
        // The screen gets the device type as a separate extra, besides the type inside the Device.
        intent.putExtra("deviceType", co.getDeviceType());
        ActivityController<CoFormalinSensorArmSetActivity> controller =
                Robolectric.buildActivity(CoFormalinSensorArmSetActivity.class, intent).setup();
        final TextView level = controller.get().findViewById(R.id.center_level_show);
        final String levelThree = controller.get().getString(R.string.arm_level3);
        // Before any choice the label shows the level-1 text, so the change awaited at 511 cannot
        // already be in place.
        assertEquals(controller.get().getString(R.string.arm_level1), level.getText().toString());

        // Index 1 is passed; according to the asserts below, that choice maps to alarm level 3.
        controller.get().tableSelected(1);
        // The label changes only after the set round trip completes, so the server state is read
        // after this wait.
        StandinSession.waitFor(() -> levelThree.contentEquals(level.getText()));

        // sensorEvents is keyed by device id and holds what the set command stored for that
        // device.
        assertEquals(3, state.sensorEvents.get(CO_ID).getInt("alarmLevel"));
        assertEquals(levelThree, level.getText().toString());
        controller.pause().stop().destroy();
    }
}
