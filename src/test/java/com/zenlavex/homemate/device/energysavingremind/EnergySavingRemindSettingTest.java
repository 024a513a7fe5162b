/*
 * Seeds one lamp in a room before sign-in, opens EnergySavingRemindSettingActivity once the lamp
 * has synced, and taps the switch in the first row. The list starts with the reminders switch, a
 * MessagePush of type 11, followed by one row per lamp. After the tap the test waits for the list
 * to shrink to that one row, and only then reads the server's stored message pushes and the
 * remaining row.
 */
package com.zenlavex.homemate.device.energysavingremind;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.dao.DeviceDao;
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
 * The energy saving reminder settings, opened from the message settings, against the stand-in home
 * server: the reminders switch heads a switch per lamp; switching the reminders off stores the
 * family's switch off on the server and leaves only the reminders switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class EnergySavingRemindSettingTest {
    private static final String DESK_LAMP = "standindevice00000000000deskLamp";

    private StandinSession session;
    /**
     * Kept so the test can read the server's stored pushes after the tap.
     */
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        state.addDeviceInRoom("Study", DESK_LAMP, "Desk lamp", 1, "standin-lamp-model", 1, 0, 0, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void remindersSwitchedOffForTheFamily() throws Exception {
        // The list is checked right after setup, so the screen is opened only once the lamp is in
        // DeviceDao; otherwise the count of 3 would not hold.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(DESK_LAMP) != null);
        ActivityController<EnergySavingRemindSettingActivity> controller = Robolectric.buildActivity(EnergySavingRemindSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnergySavingRemindSettingActivity.class)).setup();
        final ListView list = controller.get().findViewById(R.id.devicesEnergySetListView);
        // the reminders switch, then the stand-in's light and the desk lamp
        assertEquals(3, list.getAdapter().getCount());
        // Item 0 must be the reminders switch, and its type 11 is the same type the stored push
        // carries below.
        assertEquals(11, ((MessagePush) list.getAdapter().getItem(0)).getType());

        // Row 0 is built apart from the list with a null convertView, so its switch can be clicked
        // without a layout pass.
        list.getAdapter().getView(0, null, list).findViewById(R.id.switchButton).performClick();
        StandinSession.waitFor(() -> list.getAdapter().getCount() == 1);

        // Exactly one push is stored, so the tap writes a single family-wide entry and not one per
        // lamp.
        assertEquals(1, state.messagePushes.size());
        JSONObject stored = state.messagePushes.values().iterator().next();
        assertEquals(11, stored.getInt("type"));
        // A switch turned off is stored as isPush 1, and the row that remains shows the same value
        // below.
        assertEquals(1, stored.getInt("isPush"));
        // The push is keyed to the signed-in family's id from the server state.
        assertEquals(state.familyId, stored.getString("familyId"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, ((MessagePush) list.getAdapter().getItem(0)).getIsPush());
        controller.pause().stop().destroy();
    }
}
