/*
 * Signs in, then checks that the server holds the light with value1 1. It opens
 * SingleLightActivity with a Device extra and clicks onOffBtn. The test waits for the button's tag
 * to read TRUE, then checks that the server now holds value1 0. The button's tag carries the on
 * state the screen shows.
 */
package com.zenlavex.homemate.device.light;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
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
 * A lamp's control screen against the stand-in home server: tapping the power button of an off
 * lamp sends "on", and the lamp's report turns the button to on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class SingleLightControlTest {
    private static final String LIGHT_ID = "standindevice00000000000000light";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void powerTapTurnsLampOn() throws Exception {
        HomeState state = session.server.getState();
        // The light starts with value1 1, which the screen must show as off (tag FALSE). After the
        // tap the server holds 0, so on this server value1 0 is on.
        assertEquals(1, state.statuses.get(LIGHT_ID).getInt("value1"));
        Device light = new Device();
        light.setDeviceId(LIGHT_ID);
        light.setUid(state.gatewayUid);
        light.setDeviceType(0);
        light.setDeviceName("Light");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleLightActivity.class);
        // The device goes in as a Serializable extra under "device".
        intent.putExtra("device", light);
        ActivityController<SingleLightActivity> controller = Robolectric.buildActivity(SingleLightActivity.class, intent).setup();
        final android.view.View power = controller.get().findViewById(R.id.onOffBtn);
        // FALSE here matches the starting value1 of 1.
        assertEquals(Boolean.FALSE, power.getTag());

        power.performClick();
        // The wait ends when the tag reads TRUE, the on state the report is expected to bring.
        StandinSession.waitFor(() -> Boolean.TRUE.equals(power.getTag()));

        assertEquals(0, state.statuses.get(LIGHT_ID).getInt("value1"));
        assertEquals(Boolean.TRUE, power.getTag());
        // Shuts the screen down.
        controller.pause().stop().destroy();
    }
}
