/*
 * CustomerScrollView also calls onPlayVideo from scrollToTime when the new time lands on a
 * recording.
 */
package com.zenlavex.homemate.device.velravik.timeview;

/**
 * 用户拖动时间线：开始拖动时停止播放，松手停在有录像的时间上时从该时间播放
 */
public interface OnControllListener {
    /**
     * @param startTime 距当天零点的毫秒数
     */
    void onPlayVideo(long startTime);

    void onStopVideo();
}
