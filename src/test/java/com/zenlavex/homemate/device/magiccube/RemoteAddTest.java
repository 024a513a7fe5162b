/*
 * Opens the hub's screen the way the device list does, through ActivityTool.jumpControl from a
 * bare Activity. It then walks RemoteAddActivity's type and brand lists into
 * RemoteControlActivity, where a key of the second code set is sent and that code set is kept.
 * Each screen is built from the intent its caller started. Results are read from the home server's
 * devices and received requests, from AlloneCache's IR data for the new remote, and from the hub
 * screen's remote list after it resumes.
 */
package com.zenlavex.homemate.device.magiccube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.common.http.BaseHttpRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.magiccube.add.RemoteAddActivity;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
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
 * Adding a TV remote to an IR hub opened from the device list, against the stand-in home server
 * and IR code service: the brand list of the code library, the brand's code sets tried one after
 * the other (a key of the one shown is sent through the hub, which answers it), and the one kept
 * becomes a new remote of the hub (cmd 115) that the hub's page lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class RemoteAddTest {
    private static final String HUB_ID = "standindevice0000000000000irhub1";

    private StandinSession session;
    private MusicServer irServer;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDevice(HUB_ID, "IR hub", 30);
        state.devices.get(HUB_ID).put("model", "standincube");
        session.signInAsFamily();
        irServer = new MusicServer(0).start();
        System.setProperty(BaseHttpRequest.HTTP_URL_PROPERTY, irServer.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(BaseHttpRequest.HTTP_URL_PROPERTY);
        irServer.stop();
        session.stop();
    }

    @Test
    public void chosenBrandsCodeSetBecomesARemote() throws Exception {
        // Kept so the device the app adds can be looked up after the remote is saved.
        HomeState state = session.server.getState();
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(HUB_ID) != null);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        ActivityTool.jumpControl(home.get(), DeviceDao.getInstance().getDevice(HUB_ID));
        ActivityController<MagicCubeActivity> cube = Robolectric.buildActivity(MagicCubeActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        // The hub starts with no remotes, so the empty label shows; the end of the test checks
        // that it is gone.
        assertEquals(View.VISIBLE, cube.get().findViewById(R.id.tv_remote_empty).getVisibility());

        cube.get().findViewById(R.id.btn_remote_add).performClick();
        ActivityController<RemoteAddActivity> add = Robolectric.buildActivity(RemoteAddActivity.class,
                shadowOf(cube.get()).getNextStartedActivity()).setup();
        ListView list = add.get().findViewById(R.id.lv_remote_add);
        click(list, 0); // TV
        // The same list switches from device types to brands once the brand list arrives. Sony
        // appearing as item 0 marks that switch, and exactly two brands are listed.
        StandinSession.waitFor(() -> "Sony".equals(list.getAdapter().getItem(0)));
        assertEquals(2, list.getAdapter().getCount());
        click(list, 0); // Sony: its code sets 2011 and 2012
        // Choosing a brand finishes RemoteAddActivity after it starts the remote screen, which is
        // built from that intent next.
        StandinSession.waitFor(() -> add.get().isFinishing());

        ActivityController<RemoteControlActivity> remote = Robolectric.buildActivity(RemoteControlActivity.class,
                shadowOf(add.get()).getNextStartedActivity()).setup();
        TextView index = remote.get().findViewById(R.id.tv_remote_match_index);
        // The index counts code sets from 1, and next moves from the first of Sony's two sets to
        // the second.
        assertEquals("Remote 1 of 2", index.getText().toString());
        remote.get().findViewById(R.id.btn_remote_next).performClick();
        assertEquals("Remote 2 of 2", index.getText().toString());
        // The key grid sits somewhere inside fl_remote_container, so findGrid searches the tree
        // for it.
        GridView keys = findGrid(remote.get().findViewById(R.id.fl_remote_container));
        keys.getAdapter().getView(0, null, keys).performClick();
        // The key press reaches the home server as an ir control request, and its pulses must be
        // those of the code set on screen.
        StandinSession.waitFor(() -> lastIrControl() != null);
        assertTrue(String.valueOf(lastIrControl()), lastIrControl().toString().contains("9000,4500,560,1690"));

        remote.get().findViewById(R.id.btn_remote_use).performClick();
        StandinSession.waitFor(() -> remote.get().isFinishing());
        // the hub sent the key tried (device "1"): no answer of a deleted device sent the screen home
        assertNull(shadowOf(remote.get()).getNextStartedActivity());
        JSONObject added = null;
        // The loop keeps the last device of type 6 it meets. The hub has another type, so here
        // that is the remote just added.
        for (JSONObject d : state.devices.values()) {
            if (d.optInt("deviceType") == 6) {
                added = d;
            }
        }
        assertNotNull(added);
        // The second code set was on screen when use was tapped, so it is the one saved on the new
        // remote.
        assertEquals("2012", added.getString("irDeviceId"));
        // Only the tail of company is checked; its leading fields are left unasserted.
        assertTrue(added.getString("company"), added.getString("company").endsWith(",201,CN"));
        String remoteId = added.getString("deviceId");
        // The code set's IR data is also cached under the new remote's id, with the kept code
        // set's number as its rid.
        assertEquals(2012, AlloneCache.getIrData(remoteId).rid);
        // Resuming the hub's screen refreshes its remote list, which should now hold exactly the
        // new remote.
        cube.pause().resume();
        assertEquals(1, ((ListView) cube.get().findViewById(R.id.lv_remotes)).getAdapter().getCount());
        assertEquals(View.GONE, cube.get().findViewById(R.id.tv_remote_empty).getVisibility());
        remote.pause().stop().destroy();
        add.pause().stop().destroy();
        cube.pause().stop().destroy();
    }

    /**
     * Scans every request the home server received and returns the last one whose JSON text
     * contains ir control, or null if none has arrived. waitFor polls it until the key press shows
     * up.
     */
    private JSONObject lastIrControl() {
        JSONObject last = null;
        for (JSONObject request : session.server.getReceived()) {
            if (request.toString().contains("ir control")) {
                last = request;
            }
        }
        return last;
    }

    /**
     * Clicks the adapter's view at position, passing position as both the position and the id, the
     * way a tap on that row reaches the item-click listener.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Searches depth-first, including the view itself, and returns the first GridView met, or null
     * if the tree has none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
