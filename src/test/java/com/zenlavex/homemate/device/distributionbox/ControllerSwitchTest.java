/*
 * Checks a type 64 distribution box controller whose server record carries an extAddr and endpoint
 * 2. On ControllerActivity the controller starts off. A click on its SwitchButton shows a
 * confirmation dialog, and the dialog's open button sends the control. The test then waits for the
 * switch to turn on and checks that the server holds value1 0. After the screen is destroyed, it
 * sends deviceOpen and at once deviceClose through DeviceControlApi, each with its own event list
 * as callback. Each list must end with exactly one event.
 */
package com.zenlavex.homemate.device.distributionbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.distributionbox.controller.ControllerActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.homeserver.HomeState;

/**
 * A distribution box controller's screen: its switch (the controller is off) asks to confirm, the
 * confirmation switches the controller on at the server (cmd 15 "on"), and the controller's
 * report turns the switch on. Two controls sent in a row each answer their own caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ControllerSwitchTest {
    private static final String CONTROLLER_ID = "standindevice0000000000distctrl2";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDevice(CONTROLLER_ID, "Breaker", 64);
        // These fields are put on the record before signInAsFamily so the controller that syncs
        // carries them.
        state.devices.get(CONTROLLER_ID).put("extAddr", "distbox1").put("endpoint", 2);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void confirmedSwitchTurnsTheControllerOn() throws Exception {
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(CONTROLLER_ID) != null);
        Device breaker = DeviceDao.getInstance().getDevice(CONTROLLER_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ControllerActivity.class);
        intent.putExtra("device", breaker);
        ActivityController<ControllerActivity> controller = Robolectric.buildActivity(ControllerActivity.class, intent).setup();
        final SwitchButton onOff = controller.get().findViewById(R.id.onOff);
        // The switch starts off, so the click below asks to switch it on.
        assertFalse(onOff.isOn());

        onOff.performClick();
        // The confirmation dialog is posted to the main looper, so the looper is run first;
        // getLatestDialog could otherwise return null.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // The button is found by its string resource, so the test follows the label the dialog
        // shows.
        View open = StandinSession.findText(confirm.getWindow().getDecorView(), controller.get().getString(R.string.controller_switch_dialog_right_open));
        assertNotNull(open);
        open.performClick();
        StandinSession.waitFor(onOff::isOn);

        // After switching on, the server holds value1 0 for the controller.
        assertEquals(0, session.server.getState().statuses.get(CONTROLLER_ID).getInt("value1"));
        assertTrue(onOff.isOn());
        // The screen is destroyed first so the raw API calls below run without it.
        controller.pause().stop().destroy();

        // two controls in a row, the second sent before the first's reply has come
        final List<BaseEvent> opened = new ArrayList<>();
        final List<BaseEvent> closed = new ArrayList<>();
        DeviceControlApi.deviceOpen(breaker.getUid(), CONTROLLER_ID, 0, opened::add);
        DeviceControlApi.deviceClose(breaker.getUid(), CONTROLLER_ID, 0, closed::add);
        // The wait counts replies across both lists, since no single list must reach two.
        StandinSession.waitFor(() -> opened.size() + closed.size() >= 2);
        assertEquals(1, opened.size());
        // One reply per list shows each control answered its own caller; had both replies gone to
        // one caller, that list would hold 2 and the other 0.
        assertEquals(1, closed.size());
    }
}
