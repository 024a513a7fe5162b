/*
 * Wraps a single favorite list id as text in a Serializable holder; the id stays null until set,
 * and toString then prints null.
 */
package com.zenlavex.homemate.model.music.bo;

import java.io.Serializable;

/**
 * The favorite list that songs were added to.
 */
public class MusicFavorite implements Serializable {
    private String favoriteId;

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    @Override
    public String toString() {
        return "MusicFavorite{" + "favoriteId=" + favoriteId + "}";
    }
}
