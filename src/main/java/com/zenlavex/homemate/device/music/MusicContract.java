/*
 * Narrower listener types for the music page. MusicEventListener routes onMusicEvent to onEvent
 * through a default method. PlayStatusListener adds progress, play-state, volume and track
 * callbacks to the base status listener.
 */
package com.zenlavex.homemate.device.music;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.model.music.bo.QueryFavorite;

import java.util.List;

/**
 * 音乐播放页面（HMMusicActivity和它的fragment）接收MusicController回调的约定：
 * 控制结果经onMusicEvent交给onEvent，播放状态用MusicPlayerListener.PlayStatusListener的回调。
 */
public interface MusicContract {

    interface MusicEventListener extends com.zenlavex.homemate.device.music.listener.MusicEventListener {
        void onEvent(BaseEvent baseEvent);

        @Override
        default void onMusicEvent(BaseEvent event) {
            onEvent(event);
        }
    }

    interface PlayStatusListener extends MusicPlayerListener.PlayStatusListener {
        void onPlayProgress(Music music, long progress);

        void onPlayStateChanged(boolean playing, int code);

        void onVolumeChanged(int volume);

        void onTrackChanged(int index);

        /**
         * These three default to doing nothing, so an implementation only needs to override the
         * ones it uses.
         */
        default void onProgressChanged(int progress) {
        }

        default void onFavoriteUpdated(QueryFavorite favorite, boolean remote) {
        }

        default void onPlaylistUpdated(List<String> playlist) {
        }
    }
}
