package com.zenlavex.homemate.security.adapters;

/**
 * Date section of a message list: a Section whose text is the date title.
 */
public class SectionItem extends Section {

    public String getTitle() {
        return getExtraData();
    }

    public void setTitle(String title) {
        setExtraData(title);
    }

    public String getDateText() {
        return getExtraData();
    }
}
