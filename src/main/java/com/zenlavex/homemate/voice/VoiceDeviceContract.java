/*
 * Splits the voice device screen into a presenter side and a view side. The presenter loads
 * devices through initDevices. The view then receives the split lists, the status map, per-row
 * refreshes by position, full list refreshes, toasts, progress-bar changes and a notice after each
 * control command.
 */
package com.zenlavex.homemate.voice;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;

import java.util.List;
import java.util.Map;

public interface VoiceDeviceContract {


    interface Presenter extends BasePresenter {


        /**
         * 初始化所有设备
         */
        void initDevices();

    }

    interface IDeviceView {

        void onToast(String msg);


        /**
         * Receives View.VISIBLE while infrared data loads and View.GONE once the request ends.
         */
        void setProgressBarVisibility(int visibility);

        void onControlDevice(Device device);

        /**
         * The position can be -1 when the device is not in the presenter's current list.
         */
        void onRefreshDeviceStatus(int posstion);

        void onRefreshDeviceList();

        void onDeviceInit(List<Device> homeDevices, List<Device> otherDevices, Map<String, DeviceStatus> deviceStatusMap, boolean isOnNewPropertyReport);
    }
}
