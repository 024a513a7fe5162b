/*
 * Picks one device from those already bound to a MixPad. The base presenter runs in single-choice
 * mode, and the candidates come from the MixPad's bound ids, filtered by the current room. Both
 * ways of checking a device replace the previous choice.
 */
package com.zenlavex.homemate.device.mixpad.selectdevice;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.mixpad.MixPadAuthorityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 从MixPad绑定的设备中选一个（例如给按键选择控制的设备）：单选，列出当前分类中已绑定的设备。
 */
public class BoundDevicePresenter extends DeviceListPresenter {

    public BoundDevicePresenter(Context context, DeviceListContract.DeviceListCallback callback, Device mixPad) {
        super(context, callback, mixPad, true);
    }

    /**
     * 之前选择的设备，列表中勾选它
     */
    public void setCheckedDevice(Device device) {
        mSelectionState.check(device);
    }

    @Override
    public void selectDevice(Device device) {
        // Unlike the base class, tapping a checked row does not uncheck it, and the list is not
        // reloaded here.
        mSelectionState.check(device);
    }

    @Override
    protected List<Device> getCandidates() {
        List<Device> devices = new ArrayList<>();
        for (String deviceId : MixPadAuthorityUtil.getBoundDeviceIds(mMixPad)) {
            Device device = DeviceDao.getInstance().getDevice(deviceId);
            // Ids with no stored device are skipped; when a room is selected, only devices whose
            // roomId equals it are kept.
            if (device != null && (mSelectionState.isDefaultClassification()
                    || mSelectionState.getClassification().equals(device.getRoomId()))) {
                devices.add(device);
            }
        }
        return devices;
    }
}
