/*
 * Wraps one SearchSongNewRsp as the song search answer, beside the result code and message
 * inherited from Result.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * Songs found by a search text.
 */
public class SearchSongNewResult extends Result implements Serializable {
    private SearchSongNewRsp searchSong;

    public SearchSongNewRsp getSearchSong() {
        return searchSong;
    }

    public void setSearchSong(SearchSongNewRsp searchSong) {
        this.searchSong = searchSong;
    }
}
