/*
 * Presenter contract for loading and setting a camera's clock.
 */
package com.zenlavex.homemate.camera.velravik.setting;

/**
 * 时间设置
 */
public interface TimeSettingPresenter {
    void loadData(String deviceId);

    void setTime(String deviceId, long now, String timezone);
}
