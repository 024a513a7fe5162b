package com.zenlavex.homemate.device.xinfeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.ac.StandinDevicePage;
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
 * A fresh-air unit's panel, opened from its room page as the home list opens it, against the
 * stand-in home server: the high-speed button (in the open cycle mode) sends "fan mode" with wind
 * level 3 packed in value2, and the unit's report selects the high speed; its PM2.5 and CO2
 * readings (value3, value4) stay on the panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class XinFengControlTest {
    private static final String XINFENG_ID = "standindevice0000000000000xinfeng";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // on (0); manual mode, cycle mode open (bit 1), low wind (bits 2-3: 1); PM2.5 35, CO2 600
        state.addDeviceInRoom("Nursery", XINFENG_ID, "Fresh air", 108, "", 0, (1 << 2) | (1 << 1), 35, 600);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void highSpeedButtonSetsWindAndShowsReport() throws Exception {
        HomeState state = session.server.getState();
        Device unit = DeviceDao.getInstance().getDevice(XINFENG_ID);
        assertNotNull(unit);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        DialogFragment panel = StandinDevicePage.openFastControl(home.get(), unit);
        final View high = panel.getDialog().findViewById(R.id.btn_speedHigh);
        View low = panel.getDialog().findViewById(R.id.btn_speedLow);
        assertTrue(low.isSelected());
        assertFalse(high.isSelected());

        high.performClick();
        StandinSession.waitFor(high::isSelected);

        JSONObject sent = StandinDevicePage.lastControl(session, XINFENG_ID);
        assertEquals("fan mode", sent.getString("order"));
        assertEquals((3 << 2) | (1 << 1), sent.getInt("value2") & 0xf);
        assertEquals((3 << 2) | (1 << 1), state.statuses.get(XINFENG_ID).getInt("value2") & 0xf);
        assertTrue(high.isSelected());
        assertFalse(low.isSelected());
        assertEquals("35", ((TextView) panel.getDialog().findViewById(R.id.tv_xinfeng_pm)).getText().toString());
        assertEquals("600", ((TextView) panel.getDialog().findViewById(R.id.tv_xinfeng_co2)).getText().toString());
        home.pause().stop().destroy();
    }
}
