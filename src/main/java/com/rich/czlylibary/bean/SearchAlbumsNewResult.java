/*
 * Wraps one SearchSongNewRsp as its album search answer, beside Result's code and message; the
 * other search result types here use the same holder type.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * Albums found by a search text.
 */
public class SearchAlbumsNewResult extends Result implements Serializable {
    private SearchSongNewRsp searchAlbum;

    public SearchSongNewRsp getSearchAlbum() {
        return searchAlbum;
    }

    public void setSearchAlbum(SearchSongNewRsp searchAlbum) {
        this.searchAlbum = searchAlbum;
    }
}
