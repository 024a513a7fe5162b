/*
 * Callback that hands back a multi-channel device once its layout is obtained.
 */
package com.velravik.listener;

import com.velravik.player.entity.MultiChannelDevice;

public interface OnDeviceCallback {
    /**
     * 获取设备布局后的回调
     */
    void onGetLayoutCallback(MultiChannelDevice multiChannelDevice);
}
