/*
 * Seeds the server with a hub and two more devices, all sharing one uid, and signs in so that they
 * reach DeviceDao. The test opens the hub's control screen from a bare host activity and reads the
 * count of learnt devices. It then clicks "add" and reads the screen's next started intent. The
 * intent is checked but never launched, so the brand-match screen itself does not run.
 */
package com.zenlavex.homemate.device.rfhub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.ac.StandinDevicePage;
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
 * An RF hub opened from the device list: its screen counts the devices learnt under the hub (the
 * family's devices that the sign-in loaded with the hub's uid), and "add" opens the brand match.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class RfHubControlTest {
    private static final String HUB_ID = "standindevice00000000000000rfhub";
    private static final String HUB_UID = "f0e1d2c3b4a5";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDevice(HUB_ID, "RF hub", 67);
        state.addDevice("standindevice00000000000rfchild1", "RF switch", 77);
        state.addDevice("standindevice00000000000rfchild2", "RF clothes horse", 52);
        for (String id : new String[]{HUB_ID, "standindevice00000000000rfchild1", "standindevice00000000000rfchild2"}) {
            // The hub is given the same uid as its two children. The expected count at 253 is
            // still 2, so the hub does not count itself.
            state.devices.get(id).put("uid", HUB_UID).put("model", "32bede904a0f4b7a90f3d034e26fefb3");
        }
        // Signing in comes after all records are changed, so the loaded rows carry the shared uid.
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void hubShowsItsLearntDevices() throws Exception {
        // The sign-in loads devices asynchronously; the wait keeps getDevice from returning null
        // at 249.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(HUB_ID) != null);
        Device hub = DeviceDao.getInstance().getDevice(HUB_ID);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<RfHubControlActivity> controller = StandinDevicePage.openControlScreen(home.get(), hub, RfHubControlActivity.class);

        // "2" stands for the two child devices seeded at 233 and 234.
        assertEquals("2", ((TextView) controller.get().findViewById(R.id.deviceAddedNum)).getText().toString());
        controller.get().findViewById(R.id.deviceAdd).performClick();
        // getNextStartedActivity only reports the intent the click started, so the assertion
        // compares class names and starts nothing.
        assertEquals(MatchBrandActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
