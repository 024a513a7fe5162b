/*
 * Serializable holder for one favorite-list entry: the list id, the song id and the song's source
 * number. It has no logic beyond its getters, its setters and a toString of all three fields.
 */
package com.zenlavex.homemate.model.music.bo;

import java.io.Serializable;

/**
 * A song to add to a favorite list.
 */
public class Favorite implements Serializable {
    private String favoriteId;
    private String musicId;
    /**
     * Stays 0 until setSource is called.
     */
    private int source;

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "Favorite{" + "favoriteId=" + favoriteId + ", " + "musicId=" + musicId + ", " + "source=" + source + "}";
    }
}
