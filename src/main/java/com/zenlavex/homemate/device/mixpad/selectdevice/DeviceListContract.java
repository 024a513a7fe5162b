/*
 * Two calls from the presenters to the selection page: a new list of device rows to show, and the
 * result code of a submit.
 */
package com.zenlavex.homemate.device.mixpad.selectdevice;

import com.zenlavex.homemate.bo.item.DeviceItem;

import java.util.List;

/**
 * 选择设备页面与DeviceListPresenter/BoundDevicePresenter之间的约定
 */
public interface DeviceListContract {

    interface DeviceListCallback {
        void showDeviceList(List<DeviceItem> deviceItemList);

        /**
         * 提交的结果，0为成功
         */
        void handleErrorCode(int errorCode);
    }
}
