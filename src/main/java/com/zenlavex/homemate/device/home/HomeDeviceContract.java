/*
 * Declares the two sides of the home device screen. The presenter adds initDevices to
 * BasePresenter. The view receives control and fast-control requests, the initial device lists and
 * status map, refreshes of the whole list, of one position or of a camera, energy reminders,
 * progress visibility and toast messages.
 */
package com.zenlavex.homemate.device.home;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;

import java.util.List;
import java.util.Map;

public interface HomeDeviceContract {
    interface IDeviceView{
        void setProgressBarVisibility(int visibility);
        /**
         * 控制设备(从APP首页开关中触发)
         * @param device
         */
        void onControlDevice(Device device);

        /**
         * 初始化设备状态
         * @param devices
         * @param otherDevices
         * @param deviceStatusMap
         * @param isShowMySwipeRefresh
         */
        void onDeviceInit(List<Device> devices,List<Device> otherDevices,Map<String, DeviceStatus> deviceStatusMap,boolean isShowMySwipeRefresh);

        void showFastControlView(Device device);
        void onRefreshDeviceList();
        void onRefreshDeviceStatus(int position);
        void onRefreshCameraDevice(Device device, boolean isStartRefreshAnim);
        void onRefreshEnergyRemind();
        void onToast(String message);
    }

    interface Presenter extends BasePresenter{
        void initDevices();
    }

}
