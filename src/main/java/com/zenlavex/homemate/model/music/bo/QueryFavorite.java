/*
 * Pairs a music id with a favorite music id for a favorite lookup; the only constructor sets both,
 * and the setters can replace them.
 */
package com.zenlavex.homemate.model.music.bo;

import java.io.Serializable;

public class QueryFavorite implements Serializable {

    private String musicId;

    /**
     * The only constructor, so every instance starts with both ids given, though either may be
     * null.
     */
    public QueryFavorite(String musicId, String favoriteMusicId) {
        this.musicId = musicId;
        this.favoriteMusicId = favoriteMusicId;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getFavoriteMusicId() {
        return favoriteMusicId;
    }

    public void setFavoriteMusicId(String favoriteMusicId) {
        this.favoriteMusicId = favoriteMusicId;
    }

    /**
     * Declared after the accessors, but the constructor sets it just as it sets musicId.
     */
    private String favoriteMusicId;
}
