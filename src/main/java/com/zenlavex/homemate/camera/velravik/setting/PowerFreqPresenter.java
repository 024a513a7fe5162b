/*
 * Presenter contract for loading and changing a camera's power-line frequency.
 */
package com.zenlavex.homemate.camera.velravik.setting;

import com.velravik.video.sdk.device.constant.PowerFrequency;

/**
 * 供电频率设置
 * <p>
 */
public interface PowerFreqPresenter {
    void loadData(String deviceId);

    void setPowerFreq(String deviceId, PowerFrequency freq);

}
