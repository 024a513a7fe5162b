/*
 * Drives the page that binds more devices to a MixPad. It keeps one DeviceSelectionState and
 * builds the candidate devices for the current room or for every room of the current family. It
 * wraps them in DeviceItems and hands them to the callback, and each classification or device
 * change reloads the whole list. submit merges the checked devices into the MixPad's bound ids and
 * sends them, then reports the event's result code.
 */
package com.zenlavex.homemate.device.mixpad.selectdevice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.item.DeviceItem;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.device.mixpad.MixPadAuthorityUtil;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 给MixPad绑定设备：列出家庭中（当前分类即房间的）还没有绑定的设备（MixPad除外），可多选，
 * 提交后这些设备加入MixPad的绑定设备。
 */
public class DeviceListPresenter {
    /**
     * Devices of this type are never offered as candidates.
     */
    private static final int DEVICE_TYPE_MIXPAD = 114;
    protected final Context mContext;
    protected final DeviceListContract.DeviceListCallback mCallback;
    protected final Device mMixPad;
    protected final DeviceSelectionState mSelectionState;

    public DeviceListPresenter(Context context, DeviceListContract.DeviceListCallback callback, Device mixPad) {
        this(context, callback, mixPad, false);
    }

    /**
     * singleChoice is passed on to the selection state; the public constructor uses false and
     * BoundDevicePresenter uses true.
     */
    protected DeviceListPresenter(Context context, DeviceListContract.DeviceListCallback callback, Device mixPad,
                                  boolean singleChoice) {
        mContext = context;
        mCallback = callback;
        mMixPad = mixPad;
        mSelectionState = new DeviceSelectionState(singleChoice);
        // The first list is shown once the page holds this presenter.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadDevices();
            }
        });
    }

    public DeviceSelectionState getSelectionState() {
        return mSelectionState;
    }

    /**
     * 全部设备和家庭的各个房间
     */
    public List<MixpadDeviceClassificationItem> getClassification() {
        // The first entry takes its name from a string resource and carries
        // DEFAULT_CLASSIFICATION, which stands for all devices. Each room of the current family
        // follows, with its roomId as the classification.
        List<MixpadDeviceClassificationItem> items = new ArrayList<>();
        items.add(new MixpadDeviceClassificationItem(mContext.getString(com.smarthome.mumbiplug.R.string.key_select_device),
                DeviceSelectionState.DEFAULT_CLASSIFICATION));
        List<Room> rooms = RoomDao.getInstance().selAllRooms(FamilyManager.getCurrentFamilyId());
        if (rooms != null) {
            for (Room room : rooms) {
                items.add(new MixpadDeviceClassificationItem(room.getRoomName(), room.getRoomId()));
            }
        }
        return items;
    }

    public void selectClassification(String classification) {
        mSelectionState.setClassification(classification);
        loadDevices();
    }

    /**
     * Toggles in multi-choice mode, then reloads so the adapter redraws the new check marks.
     */
    public void selectDevice(Device device) {
        mSelectionState.toggle(device);
        loadDevices();
    }

    /**
     * 可选的设备：当前分类中的设备
     */
    protected List<Device> getCandidates() {
        String familyId = FamilyManager.getCurrentFamilyId();
        List<Device> devices = new ArrayList<>();
        List<String> roomIds = new ArrayList<>();
        // Example: with the all entry selected and rooms R1 and R2, the devices of both rooms are
        // collected; with R2 selected, only R2 is queried.
        if (mSelectionState.isDefaultClassification()) {
            List<Room> rooms = RoomDao.getInstance().selAllRooms(familyId);
            if (rooms != null) {
                for (Room room : rooms) {
                    roomIds.add(room.getRoomId());
                }
            }
        } else {
            roomIds.add(mSelectionState.getClassification());
        }
        List<String> bound = MixPadAuthorityUtil.getBoundDeviceIds(mMixPad);
        for (String roomId : roomIds) {
            List<Device> roomDevices = DeviceDao.getInstance().getDevicesByRoom(familyId, roomId);
            if (roomDevices != null) {
                for (Device device : roomDevices) {
                    // Other MixPads and devices already bound to this MixPad are left out of the
                    // list.
                    if (device.getDeviceType() != DEVICE_TYPE_MIXPAD && !bound.contains(device.getDeviceId())) {
                        devices.add(device);
                    }
                }
            }
        }
        return devices;
    }

    protected void loadDevices() {
        List<DeviceItem> items = new ArrayList<>();
        for (Device device : getCandidates()) {
            DeviceItem item = new DeviceItem();
            item.setDevice(device);
            item.setName(device.getDeviceName());
            items.add(item);
        }
        if (mCallback != null) {
            mCallback.showDeviceList(items);
        }
    }

    /**
     * 勾选的设备加入MixPad的绑定设备，结果交给handleErrorCode
     */
    public void submit() {
        // Starts from the ids already bound and appends each checked id not yet present. Example:
        // bound [a, b] and checked b, c gives [a, b, c].
        List<String> deviceIds = MixPadAuthorityUtil.getBoundDeviceIds(mMixPad);
        for (Device device : mSelectionState.getCheckedDevices()) {
            if (!deviceIds.contains(device.getDeviceId())) {
                deviceIds.add(device.getDeviceId());
            }
        }
        // The whole merged list is sent in one call; the event's result code reaches
        // handleErrorCode, where 0 means success.
        MixPadAuthorityUtil.setBoundDeviceIds(mContext, mMixPad, deviceIds, new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (mCallback != null) {
                    mCallback.handleErrorCode(baseEvent.getResult());
                }
            }
        });
    }
}
