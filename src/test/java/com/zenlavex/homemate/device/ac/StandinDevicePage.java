package com.zenlavex.homemate.device.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.device.home.HomePagerFragment;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.ActivityTool;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The room page of a device and its quick control as the home list opens it (the presenter's
 * showFastControlView for a device item), and the last control (cmd 15) the stand-in got for it.
 */
public final class StandinDevicePage {
    private StandinDevicePage() {
    }

    public static DialogFragment openFastControl(Activity home, Device device) throws InterruptedException {
        Room room = new Room();
        room.setRoomId(device.getRoomId());
        room.setRoomName("Room");
        room.setImgUrl("");
        HomePagerFragment page = new HomePagerFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("room", room);
        page.setArguments(arguments);
        home.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.showFastControlView(device);
        home.getFragmentManager().executePendingTransactions();
        StandinSession.waitFor(() -> home.getFragmentManager().findFragmentByTag("") != null);
        DialogFragment panel = (DialogFragment) home.getFragmentManager().findFragmentByTag("");
        assertNotNull(panel);
        return panel;
    }

    /** The control screen the app opens for the device (ActivityTool.jumpControl), checked to be the given one, set up. */
    public static <T extends Activity> ActivityController<T> openControlScreen(Activity home, Device device, Class<T> screen) {
        ActivityTool.jumpControl(home, device);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }

    public static JSONObject lastControl(StandinSession session, String deviceId) {
        JSONObject sent = null;
        for (JSONObject request : session.server.getReceived()) {
            if (request.optInt("cmd") == 15 && deviceId.equals(request.optString("deviceId"))) {
                sent = request;
            }
        }
        assertNotNull(sent);
        return sent;
    }
}
