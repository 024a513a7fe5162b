package com.zenlavex.homemate.device.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.midea.MideaAcFragment;
import com.zenlavex.homemate.device.midea.MideaAirControlActivity;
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

import java.time.Duration;

import standin.homeserver.HomeState;

/**
 * A Midea (third-party cloud) air conditioner's quick control against the stand-in home server:
 * the power button of an AC that is off (bit 0 of value1 set) sends a "Device.Control" of the
 * platform (cmd 313), order "on", with bit 0 cleared, then asks the platform for the AC's status,
 * which is stored whole (all four values) for the panel. The panel of an AC with no stored status
 * opens too, and so does its full screen set to an action, showing that action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class MideaAcControlTest {
    private static final String MIDEA_ID = "standindevice000000000000midea01";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // off (bit 0 of value1), cool mode (3), low wind (1), set to 25 degrees
        state.addDeviceInRoom("Loft", MIDEA_ID, "Midea AC", 5, "", 1, 3, 1, 25);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void powerButtonTurnsAcOnAndStoresItsStatus() throws Exception {
        HomeState state = session.server.getState();
        Device ac = DeviceDao.getInstance().getDevice(MIDEA_ID);
        assertNotNull(ac);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        MideaAcFragment panel = openPanel(home.get(), ac);

        panel.getDialog().findViewById(R.id.ll_air_conditioner_power_bg).performClick();
        StandinSession.waitFor(() -> DeviceStatusDao.getInstance().selDeviceStatus(MIDEA_ID).getValue1() == 0);

        JSONObject control = null;
        boolean queried = false;
        for (JSONObject request : session.server.getReceived()) {
            if (request.optInt("cmd") == 313) {
                JSONObject platform = new JSONObject(request.getString("request"));
                if ("Device.Control".equals(platform.optString("namespace"))) {
                    control = platform;
                } else if ("Skill.DeviceStatusRefresh".equals(platform.optString("namespace"))) {
                    queried = true;
                }
            }
        }
        assertNotNull(control);
        assertEquals("on", control.getString("order"));
        assertEquals(0, control.getInt("value1"));
        assertEquals(3, control.getInt("value2"));
        assertEquals(25, control.getInt("value4"));
        assertEquals(0, state.statuses.get(MIDEA_ID).getInt("value1"));
        assertEquals(true, queried);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(0, DeviceStatusDao.getInstance().selDeviceStatus(MIDEA_ID).getValue1());
        assertEquals(3, DeviceStatusDao.getInstance().selDeviceStatus(MIDEA_ID).getValue2());
        assertEquals(1, DeviceStatusDao.getInstance().selDeviceStatus(MIDEA_ID).getValue3());
        assertEquals(25, DeviceStatusDao.getInstance().selDeviceStatus(MIDEA_ID).getValue4());
        assertEquals(home.get().getString(R.string.ac_commands_cold_wind),
                ((TextView) panel.getDialog().findViewById(R.id.ll_air_conditioner_model)).getText().toString());
        panel.dismiss();

        // a second AC, just added: no status of it is stored yet; its panel opens in auto mode
        ac.setDeviceId("standindevice000000000000midea02");
        MideaAcFragment newPanel = openPanel(home.get(), ac);
        assertEquals(home.get().getString(R.string.ac_state_auto),
                ((TextView) newPanel.getDialog().findViewById(R.id.ll_air_conditioner_model)).getText().toString());
        // its full screen, opened to set a scene action (on, cool, middle wind, 24 degrees), shows the action
        Intent intent = new Intent(home.get(), MideaAirControlActivity.class).putExtra("device", ac)
                .putExtra("is_action", true).putExtra("action", new Action(ac.getDeviceId(), "", 0, 3, 2, 24, ""));
        Activity screen = Robolectric.buildActivity(MideaAirControlActivity.class, intent).setup().get();
        assertEquals(String.format(screen.getString(R.string.vrv_current_temp), 24) + "\n" + screen.getString(R.string.conditioner_cold)
                + " " + screen.getString(R.string.conditioner_middle_wind),
                ((TextView) screen.findViewById(R.id.tv_state_content)).getText().toString());
        home.pause().stop().destroy();
    }

    /** Shows the AC's quick panel over screen, as the home list does. */
    static MideaAcFragment openPanel(Activity screen, Device ac) {
        MideaAcFragment panel = new MideaAcFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("device", ac);
        panel.setArguments(arguments);
        panel.show(screen.getFragmentManager(), "");
        screen.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }
}
