package com.zenlavex.homemate.group.list.model;

/**
 * Row of the group list: a header or a group.
 */
public interface GroupListItem {
    int TYPE_HEADER = 0;
    int TYPE_GROUP = 1;

    int getItemType();
}
