package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * Suggestions for a search text being typed.
 */
public class SearchSuggestNewResult extends Result implements Serializable {
    private String[] suggests;

    public String[] getSuggests() {
        return suggests;
    }

    public void setSuggests(String[] suggests) {
        this.suggests = suggests;
    }
}
