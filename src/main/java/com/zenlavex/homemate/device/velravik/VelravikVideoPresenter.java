/*
 * Commands the camera video page sends to its playback logic, with separate toggle and stop
 * methods for recording, audio and talk.
 */
package com.zenlavex.homemate.device.velravik;

/**
 * 摄像机视频页的播放控制：重新开始视频，开关录像、对讲、声音，截图，以及横竖屏切换后调整播放器大小
 */
public interface VelravikVideoPresenter {

    void restartVideo();

    void toggleRecord();

    void takeSnapshot();

    void toggleTalk();

    void toggleAudio();

    void stopRecord();

    void stopAudio();

    void stopTalk();

    /**
     * @param width 播放器宽度（像素）
     * @param ratio 宽高比
     */
    void resizePlayer(int width, float ratio);
}
