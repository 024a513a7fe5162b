/*
 * Song list from a tag search; favourite results only mark songs already in the list, through
 * markFavorites.
 */
package com.zenlavex.homemate.device.music.local;

import com.zenlavex.homemate.model.music.bo.QueryFavorite;

import java.util.List;

/**
 * 按标签搜索到的歌曲列表。
 */
public class ClassifyMusicStatistics extends MusicStatistics {

    public void updateFavorites(List<QueryFavorite> favorites) {
        markFavorites(favorites);
    }
}
