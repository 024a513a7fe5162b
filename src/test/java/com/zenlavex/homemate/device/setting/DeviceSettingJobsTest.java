package com.zenlavex.homemate.device.setting;

import static com.zenlavex.homemate.user.StandinSession.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.manage.edit.DeviceInfoActivity;
import com.zenlavex.homemate.device.manage.edit.DeviceNameActivity;
import com.zenlavex.homemate.roomfloor.select.SelectRoomActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.view.custom.NavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.homeserver.HomeState;

/**
 * A lamp's settings screen against the stand-in home server, opened as a control screen opens it:
 * the name item renames the lamp, the room item moves it to the room picked, the info item shows
 * its model and address, and "delete" (confirmed) deletes it; the server's device table and the
 * screen follow each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class DeviceSettingJobsTest {
    /**
     * The same id seeds the server and looks the lamp up in DeviceDao and in state.devices, so all
     * three lookups refer to one device.
     */
    private static final String LAMP_ID = "standindevice00000000000deskLamp";

    private StandinSession session;
    /**
     * Server-side state, read after each step to check what the app sent. It is taken from this
     * session's server in setUp, the server the app talks to.
     */
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        // The lamp is added before signInAsFamily. The test later waits for it to appear in
        // DeviceDao rather than assuming it is there at once.
        state.addDeviceInRoom("Study", LAMP_ID, "Desk lamp", 1, "standin-lamp-model", 1, 0, 0, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        // Stops the session after each test; every setUp builds a new session and server.
        session.stop();
    }

    @Test
    public void renameMoveShowInfoAndDelete() throws Exception {
        // The app's copy of the lamp arrives after sign-in. Reading it before this wait could put
        // null in the intent extra.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(LAMP_ID) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseDeviceSettingActivity.class);
        // The screen is given the device in the "device" extra, the way a control screen passes
        // it.
        intent.putExtra("device", DeviceDao.getInstance().getDevice(LAMP_ID));
        ActivityController<BaseDeviceSettingActivity> setting = Robolectric.buildActivity(BaseDeviceSettingActivity.class, intent).setup();
        final BaseDeviceSettingActivity screen = setting.get();
        final View root = screen.getWindow().getDecorView();
        // Study is the room the lamp was seeded in, so the screen shows the room of the device it
        // was given.
        assertNotNull(findText(root, "Study"));

        // rename
        screen.findViewById(R.id.deviceName).performClick();
        // Robolectric records started activities instead of launching them. The name screen is
        // built from the recorded intent, and its result is fed back by hand further down.
        ShadowActivity.IntentForResult toName = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DeviceNameActivity.class.getName(), toName.intent.getComponent().getClassName());
        final ActivityController<DeviceNameActivity> name = Robolectric.buildActivity(DeviceNameActivity.class, toName.intent).setup();
        ((EditText) name.get().findViewById(R.id.nameEditText)).setText("Reading lamp");
        name.get().findViewById(R.id.saveButton).performClick();
        // The test waits for the name screen to finish before reading the new name from the
        // server's device table.
        StandinSession.waitFor(() -> name.get().isFinishing());
        assertEquals("Reading lamp", state.devices.get(LAMP_ID).getString("deviceName"));
        // Delivers the name screen's own result code and intent to the settings screen, as the
        // system would on return.
        shadowOf(screen).receiveResult(toName.intent, shadowOf(name.get()).getResultCode(), shadowOf(name.get()).getResultIntent());
        name.pause().stop().destroy();
        // Paused and resumed to mimic coming back from the name screen, before the bar title is
        // checked.
        setting.pause().resume();
        assertEquals("Reading lamp", ((NavigationBar) screen.findViewById(R.id.navigationBar)).getTitleTextView().getText().toString());

        // move to the living room, picked in the room picker
        screen.findViewById(R.id.room).performClick();
        ShadowActivity.IntentForResult toRoom = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectRoomActivity.class.getName(), toRoom.intent.getComponent().getClassName());
        ActivityController<SelectRoomActivity> rooms = Robolectric.buildActivity(SelectRoomActivity.class, toRoom.intent).setup();
        // Picks the room with real touch events through tapRoom. The picker must then have set
        // RESULT_OK, which is checked next.
        tapRoom(rooms.get(), "Living room");
        ShadowActivity shadowRooms = shadowOf(rooms.get());
        assertEquals(Activity.RESULT_OK, shadowRooms.getResultCode());
        shadowOf(screen).receiveResult(toRoom.intent, Activity.RESULT_OK, shadowRooms.getResultIntent());
        // The move is checked only after the room name shows, so the server and DeviceDao reads
        // below see the finished change.
        StandinSession.waitFor(() -> findText(root, "Living room") != null);
        // state.roomId is expected to be the id of the room picked, both in the server's row and
        // in DeviceDao.
        assertEquals(state.roomId, state.devices.get(LAMP_ID).getString("roomId"));
        assertEquals(state.roomId, DeviceDao.getInstance().getDevice(LAMP_ID).getRoomId());
        assertNotNull(findText(root, "Living room"));
        rooms.pause().stop().destroy();

        // info: the lamp's model and address
        screen.findViewById(R.id.deviceInfo).performClick();
        // The info screen is started without a result, so getNextStartedActivity is used here
        // rather than the for-result variant.
        Intent toInfo = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), toInfo.getComponent().getClassName());
        ActivityController<DeviceInfoActivity> info = Robolectric.buildActivity(DeviceInfoActivity.class, toInfo).setup();
        View infoRoot = info.get().getWindow().getDecorView();
        assertNotNull(findText(infoRoot, "standin-lamp-model"));
        // The address shown must match the extAddr the server holds for the lamp.
        assertNotNull(findText(infoRoot, state.devices.get(LAMP_ID).getString("extAddr")));
        info.pause().stop().destroy();

        // delete, confirmed in the dialog
        screen.findViewById(R.id.deleteButton).performClick();
        // Runs pending main-thread work so the confirm dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.delete)).performClick();
        StandinSession.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // RESULT_OK goes back to the caller. The lamp must be gone from both the server table and
        // DeviceDao.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(!state.devices.containsKey(LAMP_ID));
        assertNull(DeviceDao.getInstance().getDevice(LAMP_ID));
        setting.pause().stop().destroy();
    }

    /** Taps the room of that name in the picker's list, as a finger does. */
    private static void tapRoom(SelectRoomActivity picker, String roomName) throws InterruptedException {
        final RecyclerView list = picker.findViewById(R.id.rooms_rv);
        // One-slot array so the lambda, which can only use effectively final locals, can hand the
        // found row out.
        final View[] item = new View[1];
        StandinSession.waitFor(() -> {
            // the picker's own layout leaves the list no height here: give it a screen's
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            // Layout at 1080 by 1920 lets the list create its rows and give each a position for
            // the touch below.
            list.layout(0, 0, 1080, 1920);
            // If more than one row holds the name, the last match is kept.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (findText(list.getChildAt(i), roomName) != null) {
                    item[0] = list.getChildAt(i);
                }
            }
            return item[0] != null;
        });
        assertNotNull(item[0]);
        // Touch point at the row's centre. getX and getY are relative to the list, the view the
        // events are sent to.
        float x = item[0].getX() + item[0].getWidth() / 2f;
        float y = item[0].getY() + item[0].getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN, then ACTION_UP 50 ms later at the same point: the pair a tap makes.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the tap queued on the main looper, so the picker's result is set when the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
