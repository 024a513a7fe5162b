/*
 * Drives the key-binding flow for a MixPad across two activities that the test connects by hand.
 * setUp adds the MixPad before sign-in so the sync brings it into the local device table. The test
 * opens MixPadKeySetActivity and clicks the first key. It takes the intent that screen started for
 * a result and builds SelectSceneActivity from it. After tapping the scene's row, it feeds the
 * scene screen's result back to the key screen with receiveResult, then checks both the server's
 * bind record and the key screen's labels.
 */
package com.zenlavex.homemate.device.mixpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.bind.SelectSceneActivity;
import com.zenlavex.homemate.device.manage.MixPadKeySetActivity;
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
 * A MixPad key bound to a scene against the stand-in home server: on the key screen (as the
 * MixPad's settings open it) a key opens the scene choice, the scene tapped there is bound to the
 * key on the server, and the key then shows the scene.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class MixPadKeySceneBindTest {
    /**
     * Keys the MixPad in the server state and in DeviceDao; the key screen receives the device
     * read back from DeviceDao.
     */
    private static final String MIXPAD_ID = "standindevice0000000000000mixpad";
    /**
     * Scene number of the scene the test expects the server to provide under the name "Home"; the
     * row is found by this number, not by position.
     */
    private static final String SCENE_NO = "standinscene00000000000000000001";

    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        // Added before signInAsFamily so the sign-in sync already includes the device.
        state.addDeviceInRoom("Hall", MIXPAD_ID, "MixPad", DeviceType.MIXPAD, "standin-mixpad-model", 0, 0, 0, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aKeyBoundToASceneShowsTheScene() throws Exception {
        // Sync runs off the test thread, so this waits until both the MixPad and the scene are in
        // the local tables before the screens query them.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(MIXPAD_ID) != null && new SceneDao().selScene(SCENE_NO) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MixPadKeySetActivity.class);
        intent.putExtra("device", DeviceDao.getInstance().getDevice(MIXPAD_ID));
        final ActivityController<MixPadKeySetActivity> keys = Robolectric.buildActivity(MixPadKeySetActivity.class, intent).setup();
        final TextView keyType = (TextView) keys.get().findViewById(R.id.panel_tv1);
        final TextView keyScene = (TextView) keys.get().findViewById(R.id.panel_tv2);
        // With no binds on the server, the first key starts as "not bound".
        assertEquals(keys.get().getString(R.string.key_not_bound), keyType.getText().toString());

        // the first key (key 135) opens the scene choice; tapping "Home" there returns it
        keys.get().findViewById(R.id.layoutView1).performClick();
        // Robolectric records the start instead of launching, so the scene screen must be built
        // from the recorded intent.
        ShadowActivity.IntentForResult toScenes = shadowOf(keys.get()).getNextStartedActivityForResult();
        assertNotNull(toScenes);
        assertEquals(SelectSceneActivity.class.getName(), toScenes.intent.getComponent().getClassName());
        // Built from the key screen's own intent so the scene screen gets the same extras.
        ActivityController<SelectSceneActivity> scenes = Robolectric.buildActivity(SelectSceneActivity.class, toScenes.intent).setup();
        ListView list = (ListView) scenes.get().findViewById(R.id.lv_scene);
        // Stays -1 unless a row's scene number matches SCENE_NO.
        int home = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (SCENE_NO.equals(((Scene) list.getAdapter().getItem(i)).getSceneNo())) {
                home = i;
            }
        }
        // Passing the row's view, position and id makes the list call its item click listener as a
        // real tap would.
        list.performItemClick(list.getAdapter().getView(home, null, list), home, home);
        ShadowActivity shadowScenes = shadowOf(scenes.get());
        assertEquals(Activity.RESULT_OK, shadowScenes.getResultCode());
        // Hands the scene screen's result back to the key screen as its onActivityResult would
        // receive it.
        shadowOf(keys.get()).receiveResult(toScenes.intent, Activity.RESULT_OK, shadowScenes.getResultIntent());
        scenes.pause().stop().destroy();

        // Binding needs a round trip to the server, so this waits for the label to change rather
        // than checking it at once.
        StandinSession.waitFor(() -> "Home".contentEquals(keyScene.getText()));
        // The bind record has key number 135 for the first key, the scene number as the bound id
        // and the order "scene control".
        assertEquals(1, state.remoteBinds.size());
        JSONObject bound = state.remoteBinds.values().iterator().next();
        assertEquals(MIXPAD_ID, bound.getString("deviceId"));
        assertEquals(135, bound.getInt("keyNo"));
        assertEquals(SCENE_NO, bound.getString("bindedDeviceId"));
        assertEquals("scene control", bound.getString("order"));
        assertEquals(keys.get().getString(R.string.key_bind_scene), keyType.getText().toString());
        assertEquals("Home", keyScene.getText().toString());
        keys.pause().stop().destroy();
    }
}
