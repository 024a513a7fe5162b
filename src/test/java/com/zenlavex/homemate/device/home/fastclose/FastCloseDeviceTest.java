/*
 * Writes a current family, a hub binding and five devices with statuses straight into the local
 * DAOs, then starts FastCloseDeviceActivity for room "kitchen". It waits for the list's adapter
 * and checks which devices are listed and whether each is on. addDevice pairs each Device with a
 * DeviceStatus on hub "hub1". tearDown shuts down the activity if one was built and releases the
 * database BaseDao holds.
 */
package com.zenlavex.homemate.device.home.fastclose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.family.FamilyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The "close all" screen of a room: the lamps and sockets of that room (not the other devices of
 * the room, nor those of other rooms) are listed with their state, an offline one counting as off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class FastCloseDeviceTest {
    /**
     * Used both as the saved current family and as the binding's family, so hub "hub1" is bound to
     * the family the app is in.
     */
    private static final String FAMILY = "family1";
    /**
     * Kept as a field so tearDown can shut the activity down.
     */
    private ActivityController<FastCloseDeviceActivity> controller;

    @After
    public void tearDown() {
        // Still null when the test fails before the activity is built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Runs after the activity is destroyed, so the screen no longer uses the database when it
        // is released.
        BaseDao.releaseDB();
    }

    @Test
    public void lampsAndSocketsOfTheRoomAreListed() throws Exception {
        FamilyManager.saveCurrentFamilyId(FAMILY);
        UserGatewayBind bind = new UserGatewayBind();
        bind.setBindId("bind1");
        bind.setUid("hub1");
        bind.setFamilyId(FAMILY);
        bind.setUserId("user1");
        // Binds "hub1", the uid addDevice gives every device, to the current family.
        UserGatewayBindDao.getInstance().insertData(bind);
        // Five cases, of which only the first three may be listed. lampOn has value1 0 and is
        // online, and must read on. socketOff has value1 1 and must read off. lampOffline has
        // value1 0 like lampOn but online 0, and must read off. curtain is another device type.
        // lampElsewhere is in another room.
        addDevice("lampOn", "kitchen", DeviceType.LAMP, 0, 1);
        addDevice("socketOff", "kitchen", DeviceType.OUTLET, 1, 1);
        addDevice("lampOffline", "kitchen", DeviceType.LAMP, 0, 0);
        addDevice("curtain", "kitchen", DeviceType.CURTAIN, 0, 1);
        addDevice("lampElsewhere", "bedroom", DeviceType.LAMP, 0, 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastCloseDeviceActivity.class);
        intent.putExtra(FastCloseDeviceActivity.KEY_ROOM_ID, "kitchen");
        intent.putExtra(FastCloseDeviceActivity.KEY_TITLE, "Kitchen");
        // setup() runs the activity through create, start and resume with this intent.
        controller = Robolectric.buildActivity(FastCloseDeviceActivity.class, intent).setup();
        ListView listView = (ListView) controller.get().findViewById(R.id.activity_fast_close_device_listview);
        // The list fills asynchronously. Each of up to 100 rounds sleeps 50 ms of real time and
        // then runs 50 ms of main-looper work. That is about 5 s in all, and the loop stops as
        // soon as an adapter is set.
        for (int i = 0; i < 100 && listView.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // If the loop ran out, this is null and getCount below throws.
        ListAdapter adapter = listView.getAdapter();
        Map<String, Boolean> listed = new HashMap<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            DeviceItem2 item = (DeviceItem2) adapter.getItem(i);
            // Keyed by device id, so a device listed twice would count once and make the size
            // check fail.
            listed.put(item.device.getDeviceId(), item.isOn());
        }
        // 3 is lampOn, socketOff and lampOffline; the curtain and the bedroom lamp must be absent.
        assertEquals(3, listed.size());
        assertTrue(listed.get("lampOn"));
        assertFalse(listed.get("socketOff"));
        // Offline counts as off even though value1 is 0, the value that makes lampOn read on.
        assertFalse(listed.get("lampOffline"));
    }

    /**
     * The status id is derived from the device id, for example "status_lampOn", so each device
     * gets its own status row.
     */
    private static void addDevice(String deviceId, String roomId, int deviceType, int value1, int online) {
        Device device = new Device();
        device.setDeviceId(deviceId);
        device.setUid("hub1");
        device.setDeviceType(deviceType);
        device.setDeviceName(deviceId);
        device.setRoomId(roomId);
        DeviceDao.getInstance().insertData(device);
        DeviceStatus status = new DeviceStatus();
        status.setStatusId("status_" + deviceId);
        status.setDeviceId(deviceId);
        status.setUid("hub1");
        status.setValue1(value1);
        status.setOnline(online);
        DeviceStatusDao.getInstance().insertData(status);
    }
}
