package com.zenlavex.homemate.group;

import static com.zenlavex.homemate.user.StandinSession.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.group.DeviceGroup;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceGroupDao;
import com.zenlavex.homemate.device.bind.SelectDeviceActivity;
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

import java.util.Arrays;
import java.util.List;

import standin.homeserver.HomeState;

/**
 * A new lamp group made on the group screen, signed in to the stand-in home server: the name is
 * typed, the members are ticked on the device picker the screen opens, and "Save" in the title
 * bar creates the group with those members on the server and stores it, then closes the screen;
 * a member the server refuses keeps the screen open with the fail popup, whose retry adds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class GroupMemberScreenTest {
    private static final String LAMP1 = "standindevice000000000000lamp001";
    private static final String LAMP2 = "standindevice000000000000lamp002";

    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        // two colour temperature lamps (type 38), the kind the lamp group takes
        state.addDevice(LAMP1, "Lamp one", 38);
        state.addDevice(LAMP2, "Lamp two", 38);
        session.signInAsFamily();
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(LAMP2) != null);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Opens the new group screen, types the name and picks both lamps on the device picker. */
    private ActivityController<GroupMemberManagerActivity> openWithBothLamps(String name) {
        ActivityController<GroupMemberManagerActivity> controller = Robolectric.buildActivity(
                GroupMemberManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupMemberManagerActivity.class)).setup();
        GroupMemberManagerActivity screen = controller.get();
        ((TextView) screen.findViewById(R.id.et_group_name)).setText(name);

        // "add members" opens the device picker; both lamps are ticked there and confirmed
        screen.findViewById(R.id.btn_add_group_member).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectDeviceActivity.class.getName(), pick.getComponent().getClassName());
        SelectDeviceActivity picker = Robolectric.buildActivity(SelectDeviceActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.lv_select_device);
        assertEquals(2, list.getAdapter().getCount());
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        picker.findViewById(R.id.btn_select_device_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return controller;
    }

    private static List<String> members(HomeState state, String groupName) {
        for (String groupId : state.groups.keySet()) {
            if (groupName.equals(state.groups.get(groupId).optString("groupName"))) {
                return state.groupMembers.get(groupId);
            }
        }
        return null;
    }

    /** One sign-in for both cases: a second sign-in in one test class may not get through. */
    @Test
    public void membersChosenOnTheScreenAreSavedAsANewGroup() throws Exception {
        ActivityController<GroupMemberManagerActivity> controller = openWithBothLamps("Bedroom lamps");
        GroupMemberManagerActivity screen = controller.get();
        // "Save" on the title bar
        screen.findViewById(R.id.right_lly).performClick();
        StandinSession.waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, state.groups.size());
        String groupId = state.groups.keySet().iterator().next();
        List<String> members = members(state, "Bedroom lamps");
        assertEquals(2, members.size());
        assertTrue(members.containsAll(Arrays.asList(LAMP1, LAMP2)));
        DeviceGroup stored = DeviceGroupDao.getInstance().getDeviceGroup(groupId);
        assertNotNull(stored);
        assertEquals("Bedroom lamps", stored.getGroupName());
        controller.pause().stop().destroy();

        aMemberTheServerRefusesIsOfferedForRetryAndThenAdded();
    }

    private void aMemberTheServerRefusesIsOfferedForRetryAndThenAdded() throws Exception {
        ActivityController<GroupMemberManagerActivity> controller = openWithBothLamps("Hall lamps");
        GroupMemberManagerActivity screen = controller.get();
        // the second lamp is gone from the gateway meanwhile: the server refuses it
        org.json.JSONObject lamp2 = state.devices.remove(LAMP2);
        screen.findViewById(R.id.right_lly).performClick();
        StandinSession.waitFor(() -> members(state, "Hall lamps") != null && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(Arrays.asList(LAMP1), members(state, "Hall lamps"));
        assertFalse(screen.isFinishing());

        // back on the gateway, the retry of the fail popup adds it to the group made
        state.devices.put(LAMP2, lamp2);
        View retry = findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                screen.getString(R.string.scene_bind_retry));
        assertNotNull(retry);
        retry.performClick();
        StandinSession.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Arrays.asList(LAMP1, LAMP2), members(state, "Hall lamps"));
        controller.pause().stop().destroy();
    }
}
