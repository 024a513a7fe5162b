package com.zenlavex.homemate.device.velravik.romupgrade;

import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo.RomUpdateState;

/**
 * Rom升级回调抽象类，子类自行实现对应的方法以响应相应的事件
 */
public abstract class ARomUpdateCallback {

    /**
     * Opaque value owned by the caller; this class only stores and returns it, so callers can
     * match a callback to their own request.
     */
    protected Object mUserTag;

    public void setUserTag(Object userTag) {
        mUserTag = userTag;
    }

    public Object getUserTag() {
        return mUserTag;
    }

    /**
     * 文件写入本地成功调用的方法
     *
     * @param deviceId
     * @param state
     */
    public abstract void onSuccess(String deviceId, RomUpdateState state);

    /**
     * rom下载失败或者产品上传升级rom失败调用的方法
     *
     * @param deviceId
     * @param state
     * @param e
     */
    public abstract void onFailure(String deviceId, RomUpdateState state, RomUpdateException e);

    /**
     * 下载进度及产品上传升级rom进度
     *
     * @param deviceId
     * @param state
     * @param progress
     * @param totalProgress
     */
    public abstract void onProgress(String deviceId, RomUpdateState state, long progress, long totalProgress);
}
