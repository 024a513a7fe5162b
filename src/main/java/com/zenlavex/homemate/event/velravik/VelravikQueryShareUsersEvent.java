/*
 * Carries a DeviceShareBean with the cmd, serial and result given to BaseEvent.
 */
package com.zenlavex.homemate.event.velravik;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.velravik.DeviceShareBean;

/**
 * 描述:查询云视频分享列表
 */
public class VelravikQueryShareUsersEvent extends BaseEvent {
    /**
     * Fixed at construction, with no setter; the getter returns the passed reference unchanged.
     */
    private DeviceShareBean mDeviceShareBean;

    public VelravikQueryShareUsersEvent(int cmd, long serial, int result, DeviceShareBean deviceShareBean) {
        super(cmd, serial, result);
        mDeviceShareBean = deviceShareBean;
    }

    public DeviceShareBean getDeviceShareBean() {
        return mDeviceShareBean;
    }
}
