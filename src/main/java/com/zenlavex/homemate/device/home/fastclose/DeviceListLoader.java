/*
 * Reads the room's lamp and socket devices and their stored statuses on a worker thread. It then
 * moves them into its device and row lists on the main thread and reports to the callback. The row
 * list handed to the callback is always the same object, refilled in place by both load and
 * reload, so an adapter built on it sees new data after notifyDataSetChanged. reload only rereads
 * statuses for the devices of the last load, so load must finish first. Closing sends an off
 * command whose result is only logged.
 */
package com.zenlavex.homemate.device.home.fastclose;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 读出房间里可以开关的灯和插座及其状态（在工作线程），并负责关闭设备
 */
public class DeviceListLoader {

    public interface DeviceListLoaderCallback {
        void onLoadStart();

        void onLoadFinish();

        void onDevicesLoaded(List<DeviceItem2> devices);
    }

    /**
     * 房间里的设备
     */
    public final List<Device> devices = new ArrayList<>();
    /**
     * 列表的行，reload时原地更新，列表对象不变
     */
    private final List<DeviceItem2> items = new ArrayList<>();

    private final String familyId;
    private final String roomId;
    private final DeviceListLoaderCallback callback;
    /**
     * Carries the worker thread's results back to the main thread, where the lists are changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ControlDevice controlDevice;

    public DeviceListLoader(Context context, String familyId, String roomId, DeviceListLoaderCallback callback) {
        this.familyId = familyId;
        this.roomId = roomId;
        this.callback = callback;
        controlDevice = new ControlDevice(context) {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {
                // 状态上报后由页面reload刷新
                MyLogger.kLog().d("close " + deviceId + " result:" + result);
            }
        };
    }

    public void load() {
        // A null callback is allowed; loading still fills the lists.
        if (callback != null) {
            callback.onLoadStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, as do the per-device status queries in getItems.
                final List<Device> roomDevices = DeviceDao.getInstance().getDevicesByRoom(familyId, roomId,
                        DeviceUtil.getTypeSQL(DeviceUtil.WIDGET_NEED_SOCKET_LAMP), DeviceUtil.getOrderBySQL(), false);
                final List<DeviceItem2> loadedItems = getItems(roomDevices);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both lists are cleared and refilled inside the posted task, so load
                        // changes them only on the main thread.
                        devices.clear();
                        if (roomDevices != null) {
                            devices.addAll(roomDevices);
                        }
                        items.clear();
                        items.addAll(loadedItems);
                        if (callback != null) {
                            callback.onDevicesLoaded(items);
                            callback.onLoadFinish();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 重新读出设备状态（在调用线程）
     */
    public void reload() {
        // Iterates a copy of devices and calls no callback, so the caller must refresh the list
        // view itself.
        List<DeviceItem2> loadedItems = getItems(new ArrayList<>(devices));
        items.clear();
        items.addAll(loadedItems);
    }

    /**
     * 关闭设备
     */
    public void closeDevice(DeviceItem2 item) {
        if (item != null && item.device != null) {
            controlDevice.off(item.device.getUid(), item.device.getDeviceId());
        }
    }

    private List<DeviceItem2> getItems(List<Device> deviceList) {
        List<DeviceItem2> deviceItems = new ArrayList<>();
        if (deviceList != null) {
            for (Device device : deviceList) {
                // One status query per device; a null status is kept and makes the row count as
                // off.
                DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device.getDeviceId());
                deviceItems.add(new DeviceItem2(device, deviceStatus));
            }
        }
        return deviceItems;
    }
}
