/*
 * View callback for the time screen: loading state, errors, and time results.
 */
package com.zenlavex.homemate.camera.velravik.setting;

/**
 * 时间设置
 */
public interface TimeSettingResult {
    void showLoading();

    void hideLoading();

    void showError(String msg);

    void onGetTime(long timeStamp);
    void onGetTimeZone(String timeZone);

    void onSetTimeSucc();
}
