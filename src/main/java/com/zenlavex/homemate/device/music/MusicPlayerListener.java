/*
 * Groups the callback interfaces for music playback: results of favourite queries and changes,
 * results of control commands, and changes of playback state.
 */
package com.zenlavex.homemate.device.music;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.model.music.bo.QueryFavorite;

import java.util.List;

/**
 * 音乐播放的各类监听
 */
public class MusicPlayerListener {

    /**
     * 收藏歌曲的查询和设置结果
     */
    public interface Listener {
        /**
         * Reports one song's favourite query; isFavorite carries the answer alongside the raw
         * result code.
         */
        void queryCollectionResult(int result, QueryFavorite queryFavorite, boolean isFavorite);

        void queryCollectionBatchResult(int result, List<QueryFavorite> details);

        void collectionResult(int result, QueryFavorite favorite, boolean isFavorite);

        void collectionBatchResult(int result, List<FavoriteDetail> allFavorites, List<FavoriteDetail> alreadyAddFavorites);
    }

    /**
     * 音乐控制命令的结果
     */
    public interface MusicEventListener extends com.zenlavex.homemate.device.music.listener.MusicEventListener {
        /**
         * Redeclares the parent's only method, so one implementation serves both this nested
         * interface and the one in the listener package.
         */
        @Override
        void onMusicEvent(BaseEvent event);
    }

    /**
     * 播放状态的变化。Each screen shows a part of the state, so every change has an empty default.
     */
    public interface PlayStatusListener {
        default void onMusicChanged(Music music, long progress) {
        }

        default void onVolumeChanged(boolean isMute, int volume) {
        }

        default void onFavoriteChanged(QueryFavorite favorite, boolean isAdd) {
        }

        default void onPlayModeChanged(int playMode) {
        }

        default void onModelChanged(int model) {
        }

        default void onAudioSourceChanged(int source) {
        }

        default void onSourceChanged(int source) {
        }

        default void onAudioEffectChanged(int effect) {
        }

        default void onEffectChanged(int effect) {
        }

        default void onPlayStatusChanged(int playStatus) {
        }

        default void onPlayStateChanged(int isPlay) {
        }

        /**
         * Carries song ids as strings, the same form FavoriteMusicStatistics.updateFavorites
         * takes.
         */
        default void onFavoriteListChanged(List<String> list) {
        }

        default void onMusicListRemoved(List<String> musicIds) {
        }
    }
}
