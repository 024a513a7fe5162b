/*
 * Wraps one SearchSongNewRsp as the combined search answer, beside the result code and message
 * inherited from Result.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * Everything found by a search text.
 */
public class SearchAllNewResult extends Result implements Serializable {
    private SearchSongNewRsp searchAll;

    public SearchSongNewRsp getSearchAll() {
        return searchAll;
    }

    public void setSearchAll(SearchSongNewRsp searchAll) {
        this.searchAll = searchAll;
    }
}
