/*
 * A mutable row of a selection list: an id, a title, an arbitrary payload and a selected flag,
 * read by the adapter when it binds a row.
 */
package com.zenlavex.homemate.common.item;

/**
 * 选择列表的一项：id、标题、所带的对象以及是否选中
 */
public class HMItem {
    private String id;
    private String title;
    /**
     * Any object the caller wants back on click; it is left out of toString.
     */
    private Object object;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "HMItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", selected=" + selected +
                '}';
    }
}
