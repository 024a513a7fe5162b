/*
 * Runs a DefaultPowerStateTask for the light with value 2 and waits for its listener to report.
 * Among the requests the session's server received, it then takes the last one with cmd 185 and
 * checks its paramId, its paramValue and its deviceId.
 */
package com.zenlavex.homemate.device.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeState;

/**
 * A light's default power state (after power returns) is saved on the stand-in home server as the
 * device's "power_on_default_state" parameter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class DefaultPowerStateTest {
    /**
     * Id of a light in the server's state; the request must name it as deviceId.
     */
    private static final String LIGHT_ID = "standindevice00000000000000light";

    private StandinSession session;
    private Context context;
    private Device light;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        session = StandinSession.signedIn(context);
        HomeState state = session.server.getState();
        light = new Device();
        light.setDeviceId(LIGHT_ID);
        light.setUid(state.gatewayUid);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void defaultPowerStateIsSavedAsADeviceParameter() throws Exception {
        // Stays null until the listener runs, so the wait can tell "no answer yet" from a failure.
        // AtomicReference makes the value written in the callback visible to the test thread.
        final AtomicReference<Boolean> success = new AtomicReference<>();
        // The integer 2 given here must arrive as the string "2" in paramValue.
        new DefaultPowerStateTask(context, light, 2, new DefaultPowerStateTask.TaskResultListener() {
            @Override
            public void onResult(boolean ok, String message) {
                success.set(ok);
            }
        }).execute();
        StandinSession.waitFor(() -> success.get() != null);
        // A false result fails here, before the request is looked for.
        assertTrue(success.get());

        JSONObject sent = null;
        // Keeps the last matching request if there are several.
        for (JSONObject request : session.server.getReceived()) {
            if (request.optInt("cmd") == 185) {
                sent = request;
            }
        }
        assertNotNull(sent);
        assertEquals("power_on_default_state", sent.getString("paramId"));
        assertEquals("2", sent.getString("paramValue"));
        assertEquals(LIGHT_ID, sent.getString("deviceId"));
    }
}
