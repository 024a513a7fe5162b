/*
 * Wraps one SearchSongNewRsp as the tag search answer, beside the result code and message
 * inherited from Result.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * Songs found by a tag.
 */
public class SearchTagSongNewResult extends Result implements Serializable {
    private SearchSongNewRsp searchTag;

    public SearchSongNewRsp getSearchTag() {
        return searchTag;
    }

    public void setSearchTag(SearchSongNewRsp searchTag) {
        this.searchTag = searchTag;
    }
}
