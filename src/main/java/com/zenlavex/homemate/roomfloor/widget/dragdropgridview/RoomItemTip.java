/*
 * Plain mutable holder for one room item: an id, a display name, and a flag for whether its delete
 * icon should stay hidden. The fields are protected so subclasses in the package can use them
 * directly.
 */
package com.zenlavex.homemate.roomfloor.widget.dragdropgridview;

/**
 * 房间项类
 */
public class RoomItemTip {

    //是否隐藏删除图标
    protected boolean shouldHideDeleteIcon;

    protected String id;

    protected String roomItemName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isShouldHideDeleteIcon() {
        return shouldHideDeleteIcon;
    }

    public void setShouldHideDeleteIcon(boolean shouldHideDeleteIcon) {
        this.shouldHideDeleteIcon = shouldHideDeleteIcon;
    }

    public String getRoomItemName() {
        return roomItemName;
    }

    public void setRoomItemName(String roomItemName) {
        this.roomItemName = roomItemName;
    }

    @Override
    public String toString() {
        // Prints all three fields for logging; a null id or name prints as null.
        return "RoomItemTip{" +
                "shouldHideDeleteIcon=" + shouldHideDeleteIcon +
                ", id='" + id + '\'' +
                ", roomItemName='" + roomItemName + '\'' +
                '}';
    }
}
