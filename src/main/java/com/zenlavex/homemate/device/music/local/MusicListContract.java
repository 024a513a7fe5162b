/*
 * Declares the calls a song list page makes into its presenter and the callbacks the presenter
 * makes back: list loading results and WiFi song transfer results.
 */
package com.zenlavex.homemate.device.music.local;

import com.zenlavex.homemate.model.device.music.Music;

import java.util.List;

/**
 * 本地/收藏/分类歌曲列表页面与MusicListPresenter之间的约定
 */
public interface MusicListContract {

    /**
     * Play, favourite, selection and delete actions for the three lists; each list has a
     * single-song play entry and a play-all entry.
     */
    interface Presenter {
        void playLocalMusic(Music music);

        void playAllLocalMusic();

        void playClassifyMusic(Music music);

        void playAllClassifyMusic();

        void playFavoriteMusic(Music music);

        void playAllFavoriteMusic();

        void collectionBatch(List<Music> musics);

        void collection(Music music);

        void dislike(Music music);

        void selectMusic(Music music);

        void selectAllMusic();

        void selectNoneMusic();

        void delete(List<Music> musics);
    }

    interface MusicListView {
        /**
         * @param result   命令结果，0成功
         * @param useCache true：总数从缓存读取
         * @param onlyList true：只刷新列表
         */
        void onMusicsLoaded(int result, boolean useCache, boolean onlyList);
    }

    interface WifiTransferView {
        /**
         * @param result       命令结果，0成功
         * @param wirelessKey  MixPad传歌网页的地址
         * @param wirelessTime 传歌网页的端口
         */
        void onWifiTransfer(int result, String wirelessKey, int wirelessTime);
    }

    /**
     * 列表页面：接收WiFi传歌的结果
     */
    interface LoadCallback extends WifiTransferView {
    }
}
