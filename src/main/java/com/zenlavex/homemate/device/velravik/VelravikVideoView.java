/*
 * Callbacks through which playback logic reports media state changes and clicks to the video page;
 * the states arrive as the player library's MediaState values.
 */
package com.zenlavex.homemate.device.velravik;

import com.velravik.player.listener.MediaState;

/**
 * 播放摄像机视频的页面：视频、声音、对讲、截图和录像的状态变化，以及画面的单击
 */
public interface VelravikVideoView {

    void showVideoState(String deviceId, MediaState videoState);

    void showAudioState(MediaState audioState);

    void showTalkState(MediaState talkState);

    void showCaptureState(MediaState state, String path);

    void showRecordState(MediaState recordState, String deviceId, String path);

    void onSingleClick(String viewTag);
}
