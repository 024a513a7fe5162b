/*
 * Callback for adding a camera: success or failure, with no data.
 */
package com.zenlavex.homemate.camera.velravik;

/**
 * 小欧摄像机添加（绑定并加入大拿服务器）的结果
 */
public interface OnXiaoOuAddCallBack {
    void addSuccess();

    void addFail();
}
