package com.zenlavex.homemate.group.list.item;

import com.zenlavex.homemate.group.list.model.GroupListItem;

/**
 * Header row of the group list (e.g. "colour temperature groups").
 */
public class GroupHeaderItem implements GroupListItem {
    private final String title;

    public GroupHeaderItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return TYPE_HEADER;
    }
}
