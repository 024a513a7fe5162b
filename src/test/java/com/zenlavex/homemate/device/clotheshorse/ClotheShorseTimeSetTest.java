/*
 * Checks that setting the lighting time from a clothes horse's settings fragment reaches the
 * server and shows on screen. The test seeds a lighting time of 10 in ClotheShorseCountdownDao
 * before it opens BaseDeviceSettingActivity, so the row first shows 10. Next it calls the
 * fragment's timeResult directly with the lighting row's view and 30, bypassing the popup. Then it
 * waits until the row shows 30 and checks that the server's stored status holds lightingTime 30.
 */
package com.zenlavex.homemate.device.clotheshorse;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;
import com.zenlavex.homemate.dao.ClotheShorseCountdownDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.TimeUtil;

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
 * A clothes horse's settings: a lighting time of 30 minutes picked in the time popup is set on the
 * clothes horse (cmd 101, the other timers -1), and its countdown report (cmd 102) shows the new time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ClotheShorseTimeSetTest {
    private static final String RACK_ID = "standindevice000000000clotherack";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDevice(RACK_ID, "Clothes horse", 52);
        // Unlike the quick-control test, no model is put on this device.
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void lightingTimeIsSetAndReported() throws Exception {
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(RACK_ID) != null);
        Device rack = DeviceDao.getInstance().getDevice(RACK_ID);
        // the countdown the clothes horse reported last (kept by the app)
        ClotheShorseCountdown last = new ClotheShorseCountdown();
        // The uid and device id tie the seeded countdown to this rack, so the settings screen
        // reads 10 for it.
        last.setUid(rack.getUid());
        last.setDeviceId(RACK_ID);
        last.setLightingTime(10);
        // This is inserted before the activity is built, so the screen's first read finds it.
        new ClotheShorseCountdownDao().insertData(last);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseDeviceSettingActivity.class);
        intent.putExtra("device", rack);
        ActivityController<BaseDeviceSettingActivity> controller =
                Robolectric.buildActivity(BaseDeviceSettingActivity.class, intent).setup();
        // The fragment is attached through a transaction, so it is waited for before being looked
        // up and cast.
        StandinSession.waitFor(() -> controller.get().getFragmentManager().findFragmentById(R.id.settingContainer) != null);
        ClotheShorseSetFragment settings =
                (ClotheShorseSetFragment) controller.get().getFragmentManager().findFragmentById(R.id.settingContainer);
        final TextView lighting = (TextView) settings.getView().findViewById(R.id.itemLightingTime).findViewById(R.id.rightText);
        // Both sides are formatted with TimeUtil, so the check does not depend on the exact time
        // format.
        assertEquals(TimeUtil.getTime(TimeUtil.getTimeByMin(10)), lighting.getText().toString());

        // The lighting row's view tells timeResult which timer the picked value belongs to.
        settings.timeResult(settings.getView().findViewById(R.id.itemLightingTime), 0, 30);
        final String thirty = TimeUtil.getTime(TimeUtil.getTimeByMin(30));
        // contentEquals compares the CharSequence from getText without needing toString on every
        // poll.
        StandinSession.waitFor(() -> thirty.contentEquals(lighting.getText()));

        // The server keeps 30 as the clothes horse's lightingTime after the cmd 101 set.
        assertEquals(30, session.server.getState().clotheShorseStatuses.get(RACK_ID).getInt("lightingTime"));
        assertEquals(thirty, lighting.getText().toString());
        controller.pause().stop().destroy();
    }
}
