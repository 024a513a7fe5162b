/*
 * Wraps one SearchSongNewRsp as the singer search answer, beside the result code and message
 * inherited from Result.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * Singers found by a search text.
 */
public class SearchSingerNewResult extends Result implements Serializable {
    private SearchSongNewRsp searchSinger;

    public SearchSongNewRsp getSearchSinger() {
        return searchSinger;
    }

    public void setSearchSinger(SearchSongNewRsp searchSinger) {
        this.searchSinger = searchSinger;
    }
}
