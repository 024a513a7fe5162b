/*
 * Writes a user, family, current room, hub bind and three devices with their statuses directly
 * into the caches and DAOs. It then builds a HomeDevicePresenter for the kitchen with a
 * RecordingView and calls initDevices. RecordingView keeps only what onDeviceInit passes, the
 * device list and the status map, and ignores every other callback. The test reads those two
 * fields as soon as initDevices returns, so the report must arrive on the calling thread.
 */
package com.zenlavex.homemate.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.RoomCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home screen's device list of a room: the presenter of a room page gives the view the devices
 * of that room (not those of another room), each with its stored status, in the order the status
 * positions use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class HomeDevicePresenterTest {
    private static final String FAMILY = "family1";
    private static final String USER = "user1";
    /**
     * Kept in a field so that tearDown can release it even after a failed assertion.
     */
    private HomeDevicePresenter presenter;

    @After
    public void tearDown() {
        if (presenter != null) {
            presenter.release();
        }
        BaseDao.releaseDB();
    }

    @Test
    public void roomPageListsTheDevicesOfItsRoom() {
        Context context = RuntimeEnvironment.getApplication();
        UserCache.setCurrentUserId(context, USER);
        FamilyManager.saveCurrentFamilyId(FAMILY);
        // The saved current room is the kitchen, the same room the presenter is given below.
        RoomCache.saveRoom(context, USER, FAMILY, "kitchen");
        UserGatewayBind bind = new UserGatewayBind();
        bind.setBindId("bind1");
        bind.setUid("hub1");
        bind.setFamilyId(FAMILY);
        bind.setUserId(USER);
        UserGatewayBindDao.getInstance().insertData(bind);
        // value1 0 reads as open and 1 as closed, as the isOpen checks below show. The bedroom
        // lamp has the same hub and type as the kitchen lamp and differs only in its room.
        addDevice("kitchenLamp", "kitchen", DeviceType.LAMP, 0);
        addDevice("kitchenSocket", "kitchen", DeviceType.OUTLET, 1);
        addDevice("bedroomLamp", "bedroom", DeviceType.LAMP, 0);
        Room kitchen = new Room();
        kitchen.setRoomId("kitchen");
        kitchen.setRoomName("Kitchen");
        RecordingView view = new RecordingView();

        // The family and user passed here match those saved in the caches and in the bind above.
        presenter = new HomeDevicePresenter(view, context, kitchen, FAMILY, USER);
        presenter.initDevices();

        // A null here would mean onDeviceInit had not run by the time initDevices returned.
        assertNotNull(view.devices);
        List<String> ids = new ArrayList<>();
        for (Device device : view.devices) {
            ids.add(device.getDeviceId());
        }
        // Exactly two devices are expected, so the bedroom lamp is excluded by its room alone.
        assertEquals(2, ids.size());
        assertTrue(ids.contains("kitchenLamp"));
        assertTrue(ids.contains("kitchenSocket"));
        assertFalse(ids.contains("bedroomLamp"));
        assertTrue(view.statuses.get("kitchenLamp").isOpen());
        assertFalse(view.statuses.get("kitchenSocket").isOpen());
        Device socket = view.devices.get(ids.indexOf("kitchenSocket"));
        // The socket's position from the presenter must equal its index in the list the view
        // received.
        assertEquals(ids.indexOf("kitchenSocket"), presenter.getDevicePostion(socket));
    }

    /**
     * Each device and its status use uid hub1, the bound hub. The status id is "status_" plus the
     * device id, so each device gets its own status row.
     */
    private static void addDevice(String deviceId, String roomId, int deviceType, int value1) {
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
        status.setOnline(1);
        DeviceStatusDao.getInstance().insertData(status);
    }

    /**
     * Only onDeviceInit records anything. Every other callback is empty, so anything the presenter
     * sends through them goes unobserved.
     */
    private static class RecordingView implements HomeDeviceContract.IDeviceView {
        List<Device> devices;
        Map<String, DeviceStatus> statuses;

        @Override
        public void setProgressBarVisibility(int visibility) {
        }

        @Override
        public void onControlDevice(Device device) {
        }

        @Override
        public void onDeviceInit(List<Device> devices, List<Device> otherDevices, Map<String, DeviceStatus> deviceStatusMap, boolean isShowMySwipeRefresh) {
            this.devices = devices;
            this.statuses = deviceStatusMap;
        }

        @Override
        public void showFastControlView(Device device) {
        }

        @Override
        public void onRefreshDeviceList() {
        }

        @Override
        public void onRefreshDeviceStatus(int position) {
        }

        @Override
        public void onRefreshCameraDevice(Device device, boolean isStartRefreshAnim) {
        }

        @Override
        public void onRefreshEnergyRemind() {
        }

        @Override
        public void onToast(String message) {
        }
    }
}
