/*
 * Pairs the view callbacks with the presenter calls for the device list: the presenter's
 * initDevices and refreshDevices finish by calling the view's onInitDevices and onRefreshDevices.
 */
package com.zenlavex.homemate.device.home.otherdevice;

import com.zenlavex.homemate.base.BasePresenter;

public interface OtherDeviceContract {
    /**
     * 其他设备View的逻辑写在该接口中
     * 如init逻辑由{@link #onInitDevices()}表示
     * 刷新逻辑由{@link #onRefreshDevices()}表示
     */
    interface IOtherDeviceView{
        void onInitDevices();
        void onRefreshDevices();
    }

    /**
     * 处理数据的逻辑写在该接口中
     * 如初始化数据由{@link #initDevices()}表示
     * 刷新由{@link #refreshDevices()}表示
     */
    interface Presenter extends BasePresenter{
        void initDevices();

        void refreshDevices();

        /**
         * Undoes the report registration made in initDevices.
         */
        void release();
    }
}
