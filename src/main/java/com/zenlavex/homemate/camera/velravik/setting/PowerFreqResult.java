/*
 * View callback that receives power-frequency load results, set results, and error messages.
 */
package com.zenlavex.homemate.camera.velravik.setting;

import com.velravik.video.sdk.device.constant.PowerFrequency;

/**
 * 供电频率设置
 * <p>
 */
public interface PowerFreqResult {
    void showError(String msg);
    void onGetPowerFreq(PowerFrequency freq);
    void onSetPowerfreqSucc(PowerFrequency freq);
}
