/*
 * Listener told of audio, video, talk, capture and record state changes; video changes carry a
 * device id, capture a path, recording a channel and path.
 */
package com.velravik.listener;

import com.velravik.player.listener.MediaState;

public interface OnMediaStateListener {
    void onAudioStateChange(MediaState audioState);

    void onVideoStateChange(String devId, MediaState audioState);

    void onTalkStateChange(MediaState audioState);

    void onCaptureStateChange(MediaState audioState, String path);

    void onRecordStateChange(MediaState audioState, int channel, String path);
}
