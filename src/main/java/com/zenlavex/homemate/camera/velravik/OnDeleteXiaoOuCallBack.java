/*
 * Callback for deleting a camera: deleteSuccess gets the removed uid.
 */
package com.zenlavex.homemate.camera.velravik;

/**
 * 小欧摄像机删除的结果；成功时给出被删设备的uid
 */
public interface OnDeleteXiaoOuCallBack {
    void deleteSuccess(String uid);

    void deleteFail();
}
