/*
 * Two no-argument callbacks; every implementer must provide both.
 */
package com.zenlavex.homemate.device.velravik.timeview;

/**
 * 录像开始播放、停止播放的通知，时间线据此开始、停止走动
 */
public interface OnVideoStateOkListener {
    void onPlayOk();

    void onStopOk();
}
