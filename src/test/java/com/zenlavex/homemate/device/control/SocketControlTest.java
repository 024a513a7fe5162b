/*
 * Checks that SocketStatusActivity, opened with a type 43 device built by hand, turns a socket on.
 * The socket's server status starts with value1 1, and the screen reads this as not on. A tap on
 * the power image sends the control. The screen then waits for isOn, and the test checks that the
 * server's status holds value1 0, that the image is selected and that the status text reads
 * socket_on.
 */
package com.zenlavex.homemate.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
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
 * A socket's control screen against the stand-in home server: tapping the power button sends the
 * control, and the server's property report turns the screen's state to on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class SocketControlTest {
    private static final String SOCKET_ID = "standindevice0000000000000socket";

    private StandinSession session;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // signedIn gives a session that is already signed in, so this test needs no setup before
        // signing in.
        session = StandinSession.signedIn(context);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void powerTapTurnsSocketOnAndScreenShowsReport() throws Exception {
        HomeState state = session.server.getState();
        // This seeds the socket's status with value1 1, the state the screen must show as not on
        // at the check below.
        state.control(SOCKET_ID, 1, 0, 0, 0);
        Device socket = new Device();
        socket.setDeviceId(SOCKET_ID);
        // The device takes the gateway's uid from the server state, since this Device is not taken
        // from DeviceDao.
        socket.setUid(state.gatewayUid);
        socket.setDeviceType(43);
        socket.setDeviceName("Socket");
        Intent intent = new Intent(context, SocketStatusActivity.class);
        intent.putExtra("device", socket);
        ActivityController<SocketStatusActivity> controller = Robolectric.buildActivity(SocketStatusActivity.class, intent).setup();
        final SocketStatusActivity screen = controller.get();
        assertTrue(!screen.isOn());

        screen.findViewById(R.id.powerImageView).performClick();
        // The screen reaches isOn only after the server's report, so the wait covers the whole
        // round trip.
        StandinSession.waitFor(screen::isOn);

        // value1 goes from 1 to 0 once the socket is on, which shows the tap's control changed the
        // server's status.
        assertEquals(0, state.statuses.get(SOCKET_ID).getInt("value1"));
        assertTrue(screen.isOn());
        assertTrue(screen.findViewById(R.id.powerImageView).isSelected());
        assertEquals(context.getString(R.string.socket_on),
                ((TextView) screen.findViewById(R.id.statusTextView)).getText().toString());
        controller.pause().stop().destroy();
    }
}
