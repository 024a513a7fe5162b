package com.zenlavex.homemate.device.rfhub;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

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

import java.util.Collections;

import standin.homeserver.HomeState;

/**
 * A clothes horse learnt by the RF hub, opened from the device list: its "down" key makes the hub
 * send the key's RF code (cmd 15 "rf control", 381007), and the answer ends the screen's loading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class RfClotheShorseControlTest {
    /**
     * One id serves three purposes: it seeds the server, it looks up the local row, and it builds
     * the expected "<id> <code>" entry of rfKeysSent.
     */
    private static final String RF_RACK_ID = "standindevice00000000000rfrack01";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // The device must be in server state before signInAsFamily at 163, or the sign-in's device
        // load would not include it.
        state.addDevice(RF_RACK_ID, "RF clothes horse", 52);
        // put returns the same JSONObject, so model and appDeviceId both land on the record that
        // addDevice just made.
        state.devices.get(RF_RACK_ID).put("model", "32bede904a0f4b7a90f3d034e26fefb3").put("appDeviceId", 65533);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void downKeySendsItsRfCode() throws Exception {
        // The sign-in fills DeviceDao off the test thread; reading the row before it exists would
        // give null to the control screen.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(RF_RACK_ID) != null);
        Device rack = DeviceDao.getInstance().getDevice(RF_RACK_ID);
        // A plain Activity is enough to host the start of the control screen; no home screen logic
        // runs.
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<RfControlActivity> controller = StandinDevicePage.openControlScreen(home.get(), rack, RfControlActivity.class);
        // Captured before the click and made final so the wait's lambda can read it.
        final View loading = controller.get().findViewById(R.id.title_page_loading_anim);

        controller.get().findViewById(R.id.airer_down).performClick();
        // Checked synchronously after the click, before any answer can arrive, so it proves the
        // key itself starts the loading.
        assertEquals(View.VISIBLE, loading.getVisibility());
        StandinSession.waitFor(() -> loading.getVisibility() != View.VISIBLE);

        // A one-element list means the click sent exactly one key, not a repeat, and only for this
        // device.
        assertEquals(Collections.singletonList(RF_RACK_ID + " 381007"), session.server.getState().rfKeysSent);
        assertEquals(View.GONE, loading.getVisibility());
        controller.pause().stop().destroy();
    }
}
