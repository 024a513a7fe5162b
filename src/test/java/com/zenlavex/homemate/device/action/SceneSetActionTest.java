package com.zenlavex.homemate.device.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.timing.BaseTimingCreateActivity;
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
import org.robolectric.shadows.ShadowActivity;

import standin.homeserver.HomeState;

/**
 * The action of a contact relay's timing, chosen on the device's action screen against the
 * stand-in home server: the timing editor's action row opens the plain open/close action screen
 * (ActivityTool picks it for the relay), "close" there becomes the timing's action, and the timing
 * saved on the server switches the relay off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class SceneSetActionTest {
    private static final String RELAY_ID = "standindevice0000000000000relay1";

    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        // Seeded with all four status values zero, which the action screen below shows as "open".
        state.addDeviceInRoom("Garage", RELAY_ID, "Garage relay", DeviceType.CONTACT_RELAY, "standin-relay-model", 0, 0, 0, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void closeChosenForTheRelayIsTheSavedTimingsAction() throws Exception {
        // The editor needs the Device object in its intent, and getDevice gives null until sign-in
        // has loaded the relay.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(RELAY_ID) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseTimingCreateActivity.class);
        intent.putExtra("timing_type", 0);
        intent.putExtra("device", DeviceDao.getInstance().getDevice(RELAY_ID));
        // ADD_TIMER asks the editor for a new timing for this device.
        intent.putExtra("edit_type", BaseTimingCreateActivity.ADD_TIMER);
        final ActivityController<BaseTimingCreateActivity> create = Robolectric.buildActivity(BaseTimingCreateActivity.class, intent).setup();

        create.get().findViewById(R.id.llActionSwitch).performClick();
        // Null if the click started nothing, which the next check catches.
        ShadowActivity.IntentForResult toAction = shadowOf(create.get()).getNextStartedActivityForResult();
        assertNotNull(toAction);
        assertEquals(SceneSetActionActivity.class.getName(), toAction.intent.getComponent().getClassName());
        // Built from the recorded intent, so the action screen sees exactly the extras the editor
        // gave it.
        ActivityController<SceneSetActionActivity> action = Robolectric.buildActivity(SceneSetActionActivity.class, toAction.intent).setup();
        // the relay is on: the screen marks "open"
        assertEquals(View.VISIBLE, action.get().findViewById(R.id.imageview_action_open).getVisibility());
        action.get().findViewById(R.id.rl_action_close).performClick();
        ShadowActivity shadowAction = shadowOf(action.get());
        // Checked right after the click with no wait, so the result is set during the click
        // itself.
        assertEquals(Activity.RESULT_OK, shadowAction.getResultCode());
        // Delivers the result to the editor as if the action screen had returned. Without this,
        // the editor keeps its own action and "off" would not reach the server.
        shadowOf(create.get()).receiveResult(toAction.intent, Activity.RESULT_OK, shadowAction.getResultIntent());

        // Stands in for the time picker, setting 22:15. The stored hour is checked against 22
        // below.
        create.get().onTimeChanged(null, 22, 15);
        create.get().onBarRightClick(null);
        // Saving goes to the server off the test thread; the editor finishing marks that the save
        // is done.
        StandinSession.waitFor(() -> create.get().isFinishing());
        // Exactly one timing stored; a repeated save would make this two.
        assertEquals(1, state.timings.size());
        JSONObject stored = state.timings.values().iterator().next();
        assertEquals(RELAY_ID, stored.getString("deviceId"));
        // The "close" choice arrives as order "off" with value1 1.
        assertEquals("off", stored.getString("order"));
        assertEquals(1, stored.getInt("value1"));
        assertEquals(22, stored.getInt("hour"));
        action.pause().stop().destroy();
        create.pause().stop().destroy();
    }
}
