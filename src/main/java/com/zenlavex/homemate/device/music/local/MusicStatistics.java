/*
 * Base for a song list: it keeps the loaded songs with each id at most once, the server's total
 * count and the song now playing. Songs enter through setMusics or addMusics, which subclasses
 * extend, and leave through removeMusicsById or clear. Favourite ids are written onto songs
 * already in the list by matching ids. List methods are synchronized on the instance; indexOf is
 * not, and every caller in these classes already holds the lock.
 */
package com.zenlavex.homemate.device.music.local;

import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.model.music.bo.QueryFavorite;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个歌曲列表的统计：已读到的歌曲（同一首歌只保留一份）、服务器上的总数、正在播放的歌曲和收藏标记。
 */
public abstract class MusicStatistics implements Serializable {
    /**
     * Never holds null; ids are unique among songs that have one, but every song with a null id is
     * kept.
     */
    private final ArrayList<Music> musics = new ArrayList<>();
    private int totalCount;
    private Music playingMusic;

    public synchronized List<Music> getMusics() {
        // Returns the live list, not a copy; subclasses iterate it inside their own synchronized
        // methods.
        return musics;
    }

    /**
     * 页面保存和传递用的列表（ArrayList）
     */
    public synchronized List<Music> getMusicList() {
        return new ArrayList<>(musics);
    }

    /**
     * 替换整个列表
     */
    public synchronized void setMusics(List<Music> newMusics) {
        musics.clear();
        // Goes through addMusics, so duplicates in the new list collapse and a subclass override
        // also runs.
        addMusics(newMusics);
    }

    /**
     * 加入列表中还没有的歌曲，已有的不重复加入
     */
    public synchronized void addMusics(List<Music> newMusics) {
        if (newMusics == null) {
            return;
        }
        for (Music music : newMusics) {
            // The first copy wins: adding [A, B, A'] where A' shares A's id keeps [A, B].
            if (music != null && indexOf(music.getMusicId()) < 0) {
                musics.add(music);
            }
        }
    }

    public synchronized boolean contains(Music music) {
        return music != null && indexOf(music.getMusicId()) >= 0;
    }

    public synchronized void clear() {
        musics.clear();
        totalCount = 0;
        playingMusic = null;
    }

    /**
     * Separate from getLoadedCount; apart from the setter, only loadCachedCount, clear and
     * removals change it.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public synchronized int getLoadedCount() {
        return musics.size();
    }

    /**
     * 服务器的总数回来之前，总数取已有的歌曲数
     */
    public synchronized void loadCachedCount() {
        totalCount = musics.size();
    }

    public Music getPlayingMusic() {
        return playingMusic;
    }

    public void setPlayingMusic(Music playingMusic) {
        this.playingMusic = playingMusic;
    }

    public boolean isPlaying(Music music) {
        // Reads the field once so a concurrent setPlayingMusic cannot change it between the
        // checks.
        Music playing = playingMusic;
        return music != null && playing != null && music.getMusicId() != null
                && music.getMusicId().equals(playing.getMusicId());
    }

    /**
     * 取消这首歌的收藏标记
     */
    public synchronized void cancelFavorite(String musicId) {
        int index = indexOf(musicId);
        if (index >= 0) {
            musics.get(index).setFavoriteMusicId(null);
        }
    }

    /**
     * 收藏查询的结果：给列表中的这些歌曲标上收藏id
     */
    protected synchronized void markFavorites(List<QueryFavorite> favorites) {
        if (favorites == null) {
            return;
        }
        for (QueryFavorite favorite : favorites) {
            int index = favorite != null ? indexOf(favorite.getMusicId()) : -1;
            if (index >= 0) {
                musics.get(index).setFavoriteMusicId(favorite.getFavoriteMusicId());
            }
        }
    }

    /**
     * 已收藏的歌曲：给列表中相同的歌曲标上收藏id
     */
    public synchronized void updateFavoriteMusics(List<Music> favoriteMusics) {
        if (favoriteMusics == null) {
            return;
        }
        for (Music favoriteMusic : favoriteMusics) {
            int index = favoriteMusic != null ? indexOf(favoriteMusic.getMusicId()) : -1;
            // The identity check skips songs that are the same object, whose favourite id is
            // already their own.
            if (index >= 0 && musics.get(index) != favoriteMusic) {
                musics.get(index).setFavoriteMusicId(favoriteMusic.getFavoriteMusicId());
            }
        }
    }

    protected synchronized void removeMusicsById(List<Music> removed) {
        if (removed == null) {
            return;
        }
        for (Music music : removed) {
            int index = music != null ? indexOf(music.getMusicId()) : -1;
            if (index >= 0) {
                musics.remove(index);
                // Floored at zero, so a total of 0 stays 0 when a song is removed before any total
                // is known.
                totalCount = Math.max(0, totalCount - 1);
            }
        }
    }

    /**
     * Linear search by id; null gives -1, so a song without an id is never found or removed.
     */
    protected int indexOf(String musicId) {
        if (musicId == null) {
            return -1;
        }
        for (int i = 0; i < musics.size(); i++) {
            if (musicId.equals(musics.get(i).getMusicId())) {
                return i;
            }
        }
        return -1;
    }
}
