/*
 * Seeds two lamps in different rooms before sign-in, one with value1 0 and one with value1 1, then
 * opens EnergySavingRemindActivity once both have synced and checks that only the first is listed.
 * A tap on "close all" sends the control. The test waits for the local status to change, then
 * pauses and resumes the screen to refresh the list. It finally checks the server's stored status,
 * the cmd 15 requests it received, and the empty view.
 */
package com.zenlavex.homemate.device.energysavingremind;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.homeserver.HomeState;

/**
 * The energy saving reminder, opened from the home page's reminder bar, against the stand-in home
 * server: it lists the lamps left on (not those off), and "close all" turns them off on the server,
 * after which the list is empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class EnergySavingRemindTest {
    private static final String ON_LAMP = "standindevice0000000000000onLamp";
    private static final String OFF_LAMP = "standindevice000000000000offLamp";

    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        // Here value1 0 means the lamp is on and 1 means off, as the list and the value1 expected
        // after "off" below show.
        state.addDeviceInRoom("Study", ON_LAMP, "Desk lamp", 1, "standin-lamp-model", 0, 0, 0, 0);
        state.addDeviceInRoom("Hall", OFF_LAMP, "Hall lamp", 1, "standin-lamp-model", 1, 0, 0, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void closeAllTurnsTheLampsLeftOnOff() throws Exception {
        // The list count is checked right after setup, so the screen opens only once both lamps
        // are in DeviceDao.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(OFF_LAMP) != null);
        ActivityController<EnergySavingRemindActivity> controller = Robolectric.buildActivity(EnergySavingRemindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnergySavingRemindActivity.class)).setup();
        final EnergySavingRemindActivity screen = controller.get();
        final ListView lights = screen.findViewById(R.id.lightListView);
        assertEquals(1, lights.getAdapter().getCount());
        assertEquals(ON_LAMP, ((Device) lights.getAdapter().getItem(0)).getDeviceId());
        // With one lamp listed, the empty view stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());

        screen.findViewById(R.id.closeAllButton).performClick();
        // the screen reads the lamps again on the control's answer, which comes before the
        // server's status report; it shows the report when it is shown again
        StandinSession.waitFor(() -> DeviceStatusDao.getInstance().selDeviceStatus(ON_LAMP).getValue1() == 1);
        controller.pause().resume();

        // After "off", the server's stored value1 for ON_LAMP is 1, the value OFF_LAMP started
        // with.
        assertEquals(1, state.statuses.get(ON_LAMP).getInt("value1"));
        List<String> controlled = new ArrayList<>();
        // Only cmd 15 requests are kept, each reduced to "deviceId order", so the assertion shows
        // both which lamps were controlled and how.
        for (JSONObject command : session.server.getReceived()) {
            if (command.optInt("cmd") == 15) {
                controlled.add(command.optString("deviceId") + " " + command.optString("order"));
            }
        }
        // Exactly one control is expected, "off" for ON_LAMP. OFF_LAMP is already off and was
        // never listed, so it gets none.
        assertEquals(Collections.singletonList(ON_LAMP + " off"), controlled);
        // The refreshed list is read after the resume, when the lamp's new status has been stored.
        assertEquals(0, lights.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
        controller.pause().stop().destroy();
    }
}
