/*
 * Favourite song list that also tracks a set of favourite ids, so a song counts as a favourite
 * once its id is known, even before the song is loaded. Loading songs adds their ids; cancelling a
 * favourite drops the id and the song, and clear empties both.
 */
package com.zenlavex.homemate.device.music.local;

import com.zenlavex.homemate.model.device.music.Music;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 收藏的歌曲列表。另记已知收藏的歌曲id（包括还没有读到的），取消收藏的歌曲移出列表。
 */
public class FavoriteMusicStatistics extends MusicStatistics {
    /**
     * Keeps insertion order and never holds null.
     */
    private final Set<String> favoriteMusicIds = new LinkedHashSet<>();

    /**
     * 这些歌曲已收藏
     */
    public synchronized void updateFavorites(List<String> musicIds) {
        if (musicIds != null) {
            for (String musicId : musicIds) {
                if (musicId != null) {
                    favoriteMusicIds.add(musicId);
                }
            }
        }
    }

    @Override
    public synchronized void addMusics(List<Music> newMusics) {
        super.addMusics(newMusics);
        if (newMusics != null) {
            for (Music music : newMusics) {
                if (music != null && music.getMusicId() != null) {
                    // Ids are recorded even for songs the parent skipped as duplicates; the set
                    // ignores repeats.
                    favoriteMusicIds.add(music.getMusicId());
                }
            }
        }
    }

    @Override
    public synchronized boolean contains(Music music) {
        return music != null && (favoriteMusicIds.contains(music.getMusicId()) || super.contains(music));
    }

    /**
     * 取消收藏的歌曲移出收藏列表
     */
    @Override
    public synchronized void cancelFavorite(String musicId) {
        favoriteMusicIds.remove(musicId);
        int index = indexOf(musicId);
        if (index >= 0) {
            Music music = getMusics().get(index);
            // Removing through the parent also lowers the total count by one.
            removeMusicsById(java.util.Collections.singletonList(music));
        }
    }

    @Override
    public synchronized void clear() {
        super.clear();
        favoriteMusicIds.clear();
    }
}
