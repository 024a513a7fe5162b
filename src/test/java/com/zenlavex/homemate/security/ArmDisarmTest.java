package com.zenlavex.homemate.security;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.message.SensorStatusRecordActivity;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import standin.homeserver.HomeState;

/**
 * The main screen's security tab, signed in to the stand-in home server with a family of two door
 * contacts: "Away" arms the away security on the server (its arming delay running) and the header
 * says so; "Disarm" disarms it there and the header shows it disarmed; a door contact's row opens
 * its status records.
 */
@RunWith(RobolectricTestRunner.class)
public class ArmDisarmTest {
    private static final String DOOR_ID = "standindevice000000000000door001";
    private static final String AWAY_ID = "standinsecurity000000000000away1";

    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        state.addDevice(DOOR_ID, "Front door", 46);
        state.addDevice("standindevice000000000000door002", "Back door", 46);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** The tab's list as shown on a 480 x 1600 screen. */
    private static View laidOut(View list) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private int awayIsArm() {
        synchronized (state) {
            return state.securities.get(AWAY_ID).optInt("isArm");
        }
    }

    @Test
    public void awayThenDisarmFromTheTab() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user taps the bottom bar's security tab (a tab's tag is its fragment's class name).
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag(SecurityFragment.class.getName());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View tab = home.getFragmentManager().findFragmentByTag(SecurityFragment.class.getName()).getView();
        View list = tab.findViewById(R.id.security_sensor_list);
        final TextView header = (TextView) tab.findViewById(R.id.tvSecurityStatus);
        final String armed = home.getString(R.string.intelligent_scene_securityed);
        final String disarmed = home.getString(R.string.disarmed);
        StandinSession.waitFor(() -> StandinSession.findText(laidOut(list), "Front door") != null);
        assertEquals(disarmed, header.getText().toString());

        ((View) StandinSession.findText(list, "Away").getParent()).performClick();
        StandinSession.waitFor(() -> armed.contentEquals(header.getText()));
        assertEquals(armed, header.getText().toString());
        assertEquals(2, awayIsArm());

        ((View) StandinSession.findText(laidOut(list), "Disarm").getParent()).performClick();
        StandinSession.waitFor(() -> disarmed.contentEquals(header.getText()));
        assertEquals(disarmed, header.getText().toString());
        assertEquals(1, awayIsArm());

        // A door contact's row opens its status records.
        ((View) StandinSession.findText(laidOut(list), "Front door").getParent()).performClick();
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SensorStatusRecordActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DOOR_ID, ((Device) started.getSerializableExtra("device")).getDeviceId());
    }
}
