package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * Songs found by a line of their lyrics.
 */
public class SearchLyricNewResult extends Result implements Serializable {
    private SearchSongNewRsp searchLyric;

    public SearchSongNewRsp getSearchLyric() {
        return searchLyric;
    }

    public void setSearchLyric(SearchSongNewRsp searchLyric) {
        this.searchLyric = searchLyric;
    }
}
