package com.zenlavex.homemate.device.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

import com.hzy.tvmao.KKACManagerV2;
import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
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

import standin.homeserver.HomeState;

/**
 * An infrared AC (learnt by an IR hub) and its quick control, opened from its room page as the
 * home list opens it once the AC's IR code set is cached, against the stand-in home server: the
 * power button sends an "ir control" with the code set's frequency and the pattern of the AC
 * switched on, the panel shows the AC on, and the state is kept for the next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class IrAcControlTest {
    private static final String AC_ID = "standindevice0000000000000irac01";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDeviceInRoom("Guest room", AC_ID, "IR air conditioner", 5, "", 0, 0, 0, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void powerButtonSendsOnPatternAndKeepsState() throws Exception {
        Device ac = DeviceDao.getInstance().getDevice(AC_ID);
        assertNotNull(ac);
        IrData irData = new IrData();
        irData.rid = 2001;
        irData.fre = 38000;
        irData.keys = new ArrayList<>();
        AlloneCache.saveIrData(irData, AC_ID);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        DialogFragment panel = StandinDevicePage.openFastControl(home.get(), ac);
        View status = panel.getDialog().findViewById(R.id.ll_fast_control_magic_cube_ac_status);
        assertEquals(View.INVISIBLE, status.getVisibility());

        panel.getDialog().findViewById(R.id.ll_air_conditioner_power_bg).performClick();
        StandinSession.waitFor(() -> session.server.getReceived().stream()
                .anyMatch(r -> r.optInt("cmd") == 15 && AC_ID.equals(r.optString("deviceId"))));

        KKACManagerV2 on = new KKACManagerV2();
        on.initIRData(irData.rid, irData.exts, null);
        on.changePowerState();
        JSONObject sent = StandinDevicePage.lastControl(session, AC_ID);
        assertEquals("ir control", sent.getString("order"));
        assertEquals(38000, sent.getInt("freq"));
        assertEquals(on.getACIRPattern(), sent.getString("pluseData"));
        assertEquals(View.VISIBLE, status.getVisibility());
        panel.dismissAllowingStateLoss();
        home.pause().stop().destroy();
        assertEquals(on.getACStateV2InString(), AlloneCache.getAcState(AC_ID));
    }
}
