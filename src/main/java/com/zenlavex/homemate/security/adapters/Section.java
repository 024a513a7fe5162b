package com.zenlavex.homemate.security.adapters;

/**
 * Section row of a record list (a day); extraData is the text it shows.
 */
public class Section {
    private String extraData;

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
