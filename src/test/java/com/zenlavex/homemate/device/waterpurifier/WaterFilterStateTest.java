/*
 * Seeds the home server with one purifier whose status carries 90 as the filter use, signs in, and
 * waits for the device to reach DeviceDao. It opens the device's settings and taps the
 * filter-state row, then checks which screen that click started. That screen is built from the
 * same intent, and its first filter line is compared with the tip string formatted from the
 * expected numbers.
 */
package com.zenlavex.homemate.device.waterpurifier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.water.WaterFilterStateActivity;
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
 * A water purifier's settings: "filter state" opens the filters' screen, which shows the filter
 * use the server keeps in the purifier's status (value3, of a 390 life).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class WaterFilterStateTest {
    /**
     * One id links addDevice, control and every DeviceDao lookup, so all of them must agree.
     */
    private static final String PURIFIER_ID = "standindevice000000waterpurifier";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDevice(PURIFIER_ID, "Water purifier", 101);
        // The numbers after the id go into the purifier's status. The 90 is the filter use that
        // the final check formats into the tip.
        state.control(PURIFIER_ID, 1, 25, 90, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void filterStateShowsTheFilterUse() throws Exception {
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(PURIFIER_ID) != null);
        Device purifier = DeviceDao.getInstance().getDevice(PURIFIER_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseDeviceSettingActivity.class);
        intent.putExtra("device", purifier);
        ActivityController<BaseDeviceSettingActivity> settings = Robolectric.buildActivity(BaseDeviceSettingActivity.class, intent).setup();
        // The filter-state row may only appear after setup, so the test polls for it before
        // clicking.
        StandinSession.waitFor(() -> settings.get().findViewById(R.id.civ_water_filter_state) != null);

        settings.get().findViewById(R.id.civ_water_filter_state).performClick();
        Intent started = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(WaterFilterStateActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch the started intent itself, so the filter screen is built
        // from it here.
        ActivityController<WaterFilterStateActivity> filters = Robolectric.buildActivity(WaterFilterStateActivity.class, started).setup();

        // Formatted with 90 and 300: the used amount from the status, and what remains of the 390
        // life (390 - 90 = 300).
        String expected = String.format(filters.get().getString(R.string.water_filter_tip), 90, 300);
        assertEquals(expected, ((TextView) filters.get().findViewById(R.id.tv_water_filter_one)).getText().toString());
        filters.pause().stop().destroy();
        settings.pause().stop().destroy();
    }
}
