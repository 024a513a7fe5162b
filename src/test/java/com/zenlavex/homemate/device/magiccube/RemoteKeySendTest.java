/*
 * Drives an IR hub's remote end to end under Robolectric. setUp seeds a hub and a remote in the
 * session server's home state, signs in, starts a MusicServer and points BaseHttpRequest's URL
 * property at it. The test waits for the remote to reach DeviceDao, opens the hub's page through
 * ActivityTool.jumpControl and clicks the first remote. It then waits for the key grid to fill,
 * clicks the first key and scans the requests the home server received for the remote's ir
 * control. tearDown clears the property before stopping both servers.
 */
package com.zenlavex.homemate.device.magiccube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.common.http.BaseHttpRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.ActivityTool;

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
import standin.music.MusicServer;

/**
 * An IR hub's remote opened from the hub's page, against the stand-in home server and IR code
 * service: the remote's code set, not kept yet, is loaded and its keys show; a key sends an "ir
 * control" of the remote with the key's frequency and pulses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class RemoteKeySendTest {
    private static final String HUB_ID = "standindevice0000000000000irhub2";
    private static final String REMOTE_ID = "standindevice000000000000remote1";

    private StandinSession session;
    private MusicServer irServer;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDevice(HUB_ID, "IR hub", 30);
        state.addDevice(REMOTE_ID, "Fan remote", 58);
        // Both devices get the same model and appDeviceId; the loop writes into the maps that
        // addDevice put in state.devices, so both ids must be added first or get() returns null.
        for (String id : new String[]{HUB_ID, REMOTE_ID}) {
            state.devices.get(id).put("model", "ffd65d82eae248a8a8bc08a2cb688a2b").put("appDeviceId", 65533);
        }
        // Only the remote carries an irDeviceId; the hub gets none.
        state.devices.get(REMOTE_ID).put("irDeviceId", "4001");
        session.signInAsFamily();
        irServer = new MusicServer(0).start();
        System.setProperty(BaseHttpRequest.HTTP_URL_PROPERTY, irServer.url());
    }

    @After
    public void tearDown() {
        // Cleared first so a later test in the same JVM does not send requests to this stopped
        // server's URL.
        System.clearProperty(BaseHttpRequest.HTTP_URL_PROPERTY);
        irServer.stop();
        session.stop();
    }

    @Test
    public void remoteLoadsItsKeysAndAKeySendsItsPulses() throws Exception {
        // The devices reach the local database only after sign-in's reads complete, hence the
        // wait; only the remote is waited on, and the hub is read right after.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(REMOTE_ID) != null);
        // A bare Activity is the launching context, so its shadow records the intent jumpControl
        // starts.
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        ActivityTool.jumpControl(home.get(), DeviceDao.getInstance().getDevice(HUB_ID));
        ActivityController<MagicCubeActivity> cube = Robolectric.buildActivity(MagicCubeActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        ListView remotes = cube.get().findViewById(R.id.lv_remotes);
        // Position 0 must be REMOTE_ID's row, since sent() matches only that deviceId.
        remotes.performItemClick(remotes.getAdapter().getView(0, null, remotes), 0, 0);
        ActivityController<RemoteControlActivity> controller = Robolectric.buildActivity(RemoteControlActivity.class,
                shadowOf(cube.get()).getNextStartedActivity()).setup();
        // The key grid has no lookup by id here; it is taken as child 0 of the container.
        GridView keys = (GridView) ((ViewGroup) controller.get().findViewById(R.id.fl_remote_container)).getChildAt(0);
        // The code set is loaded after the screen opens, so the count reaches 3 only later; the
        // assert that follows makes a timed-out wait fail.
        StandinSession.waitFor(() -> keys.getAdapter().getCount() == 3);
        assertEquals(3, keys.getAdapter().getCount());

        View key = keys.getAdapter().getView(0, null, keys);
        key.performClick();
        StandinSession.waitFor(() -> sent() != null);

        JSONObject sent = sent();
        // The match is on the request's whole JSON text, and the message prints that text when the
        // pulse run is absent.
        assertTrue(String.valueOf(sent), sent != null && sent.toString().contains("9000,4500,560,1690,560,560,560"));
        controller.pause().stop().destroy();
        cube.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /**
     * Returns the first received request whose deviceId is REMOTE_ID and whose text contains "ir
     * control" in any field, or null when none has arrived yet.
     */
    private JSONObject sent() {
        for (JSONObject request : session.server.getReceived()) {
            if (REMOTE_ID.equals(request.optString("deviceId")) && request.toString().contains("ir control")) {
                return request;
            }
        }
        return null;
    }
}
