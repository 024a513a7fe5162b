/*
 * Opens SensorMessageSettingActivity under Robolectric for a Device built in the test, with
 * LOCK_ID and the session gateway's uid, and authorizedId 3. It calls the switch handler with
 * false, as a user turning the push off would, waits until the activity's result code is
 * RESULT_OK, and then checks the last cmd 97 request the session's server received.
 */
package com.zenlavex.homemate.device.manage.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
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
 * A lock member's open-door message: switching the push off on the member's message setting
 * screen sends the setting (cmd 97) for that member to the stand-in home server, and the screen
 * answers RESULT_OK once the server has taken it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class SensorMessageSettingTest {
    private static final String LOCK_ID = "standindevice00000000000000light";

    private StandinSession session;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        session = StandinSession.signedIn(context);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void switchingPushOffSendsTheMembersSettingAndSavesIt() throws Exception {
        HomeState state = session.server.getState();
        // The device is built here and not read from the database; only its id and uid are set,
        // which is all the request is checked against.
        Device lock = new Device();
        lock.setDeviceId(LOCK_ID);
        lock.setUid(state.gatewayUid);
        Intent intent = new Intent(context, SensorMessageSettingActivity.class);
        intent.putExtra("device", lock);
        // The member id 3 given here must come back unchanged in the request.
        intent.putExtra("authorizedId", 3);
        ActivityController<SensorMessageSettingActivity> controller =
                Robolectric.buildActivity(SensorMessageSettingActivity.class, intent).setup();
        final SensorMessageSettingActivity screen = controller.get();

        // The view and switch arguments are null, so the handler is expected to use only the
        // boolean.
        screen.onSwitchButtonOnOff(null, null, false);
        // RESULT_OK is awaited because the result is set only once the server has taken the
        // setting.
        StandinSession.waitFor(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);

        JSONObject sent = null;
        // The loop keeps the last cmd 97 request, so if several went out the latest is checked.
        for (JSONObject request : session.server.getReceived()) {
            if (request.optInt("cmd") == 97) {
                sent = request;
            }
        }
        assertNotNull(sent);
        // Switching the push off is expected to go out with isPush 1 and type 3 for this member
        // and device.
        assertEquals(1, sent.getInt("isPush"));
        assertEquals(3, sent.getInt("authorizedId"));
        assertEquals(LOCK_ID, sent.getString("deviceId"));
        assertEquals(3, sent.getInt("type"));
        controller.pause().stop().destroy();
    }
}
