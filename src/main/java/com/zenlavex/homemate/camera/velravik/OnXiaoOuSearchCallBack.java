/*
 * Callback for a LAN camera search: addable device ids, or failure.
 */
package com.zenlavex.homemate.camera.velravik;

import java.util.List;

/**
 * 局域网搜索小欧摄像机的结果：可添加的设备id
 */
public interface OnXiaoOuSearchCallBack {
    void searchSuccess(List<String> canAddDeviceIds);

    void searchFail();
}
