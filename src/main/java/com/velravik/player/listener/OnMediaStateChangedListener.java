/*
 * Has one callback per media kind. Each reports which playback source changed, by its UniqueId,
 * together with its new MediaState, so one listener can track several sources at once.
 */
package com.velravik.player.listener;

import com.velravik.player.content.UniqueId;

/**
 * 播放器各路媒体的状态变化，在主线程回调
 */
public interface OnMediaStateChangedListener {
    void onVideoStateChanged(UniqueId id, MediaState mediaState);

    void onAudioStateChanged(UniqueId id, MediaState mediaState);

    void onCaptureStateChanged(UniqueId id, MediaState mediaState);

    void onTalkStateChanged(UniqueId id, MediaState mediaState);

    void onVideoRecordStateChanged(UniqueId id, MediaState mediaState);
}
