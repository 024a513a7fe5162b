/*
 * Callbacks the bound-device presenter uses to hand its view a list of device items and a loading
 * state.
 */
package com.zenlavex.homemate.device.mixpad;

import com.zenlavex.homemate.bo.item.DeviceItem;

import java.util.List;

/**
 * MixPad绑定设备列表页面与MixPadBoundDevicePresenter之间的约定
 */
public interface MixPadBoundDeviceContract {

    interface BoundDeviceView {
        void showDeviceList(List<DeviceItem> deviceItemList);

        void showProgress(boolean show);
    }
}
