/*
 * Receives each found device together with the request id of the search round that produced it.
 */
package com.velravik.sdk.device.callback;

import com.velravik.sdk.device.bean.LocalDevice;

/**
 * 局域网搜索设备的回调：每搜到一台设备回调一次，搜索失败时回调onSearchError
 */
public interface OnLocalSearchCallback {
    void onDeviceSearched(int requestId, LocalDevice localDevice);

    void onSearchError();
}
