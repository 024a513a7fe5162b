/*
 * Keeps a view in step with the devices bound to one MixPad. The list is always rebuilt from the
 * locally stored bound_devices setting through MixPadAuthorityUtil. Every remove or rename reply,
 * failed or not, hides progress and reloads the list, so the view shows the stored state. destroy
 * detaches the view so that late replies are ignored.
 */
package com.zenlavex.homemate.device.mixpad;

import android.content.Context;

import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.item.DeviceItem;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * MixPad绑定（可控制）的设备：列出、解除绑定、改名。绑定关系见MixPadAuthorityUtil。
 */
public class MixPadBoundDevicePresenter {
    private final Context mContext;
    private MixPadBoundDeviceContract.BoundDeviceView mView;
    private final Device mMixPad;

    public MixPadBoundDevicePresenter(Context context, MixPadBoundDeviceContract.BoundDeviceView view, Device mixPad) {
        mContext = context;
        mView = view;
        mMixPad = mixPad;
    }

    /**
     * 绑定的设备（已删除的设备不列出）
     */
    public void loadData() {
        List<DeviceItem> items = new ArrayList<>();
        // Ids kept in the setting but with no local device are skipped, and each row is named
        // after the device's current name.
        for (String deviceId : MixPadAuthorityUtil.getBoundDeviceIds(mMixPad)) {
            Device device = DeviceDao.getInstance().getDevice(deviceId);
            if (device != null) {
                DeviceItem item = new DeviceItem();
                item.setDevice(device);
                item.setName(device.getDeviceName());
                items.add(item);
            }
        }
        if (mView != null) {
            mView.showDeviceList(items);
        }
    }

    public void resume() {
        loadData();
    }

    /**
     * 解除绑定
     */
    public void removeDevice(Device device) {
        if (device == null || mMixPad == null) {
            return;
        }
        List<String> deviceIds = MixPadAuthorityUtil.getBoundDeviceIds(mMixPad);
        // Removes one matching id. If the device was not bound, the unchanged list is still sent.
        deviceIds.remove(device.getDeviceId());
        MixPadAuthorityUtil.setBoundDeviceIds(mContext, mMixPad, deviceIds, new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                onResult(baseEvent);
            }
        });
    }

    public void renameDevice(Device device, String deviceName) {
        if (device == null) {
            return;
        }
        // The device's uid, type, room, IR id and address are passed as they are, with only the
        // name replaced.
        DeviceApi.modifyDevice(UserCache.getCurrentUserName(mContext), device.getUid(), device.getDeviceId(), deviceName,
                device.getDeviceType(), device.getRoomId(), device.getIrDeviceId(), device.getExtAddr(), new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent baseEvent) {
                        onResult(baseEvent);
                    }
                });
    }

    private void onResult(BaseEvent baseEvent) {
        // After destroy the view is null, so the reply is dropped, including any error toast.
        if (mView == null) {
            return;
        }
        mView.showProgress(false);
        if (!baseEvent.isSuccess()) {
            ToastUtil.toastError(baseEvent.getResult());
        }
        loadData();
    }

    public void destroy() {
        mView = null;
    }
}
