/*
 * Flattens a section into one indexed sequence for a list: a title followed by its third-party
 * platform entries.
 */
package com.zenlavex.homemate.service.bean;

import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatList;

import java.io.Serializable;
import java.util.List;

public class ServiceListType implements Serializable {

    private String title;
    private List<ThirdPlatList> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ThirdPlatList> getList() {
        return list;
    }

    public void setList(List<ThirdPlatList> list) {
        this.list = list;
    }

    // Position 0 is the title, the list items follow it
    public Object getItem(int position) {
        if (position == 0) {
            return title;
        } else {
            return list.get(position - 1);
        }
    }

    /**
     * Counts the title plus the entries, so three entries give 4; the list must be set first or
     * this throws.
     */
    public int size() {
        return list.size() + 1;
    }
}
