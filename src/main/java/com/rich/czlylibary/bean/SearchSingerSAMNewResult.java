/*
 * Wraps one SearchSongNewRsp in the field searchSingerSAM, beside the result code and message
 * inherited from Result, like the other search result types.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * Topics of singers found by a search text.
 */
public class SearchSingerSAMNewResult extends Result implements Serializable {
    private SearchSongNewRsp searchSingerSAM;

    public SearchSongNewRsp getSearchSingerSAM() {
        return searchSingerSAM;
    }

    public void setSearchSingerSAM(SearchSongNewRsp searchSingerSAM) {
        this.searchSingerSAM = searchSingerSAM;
    }
}
