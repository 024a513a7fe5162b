/*
 * One row of the room management list: a floor, whether its rooms are shown unfolded, and its
 * rooms.
 */
package com.zenlavex.homemate.base;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼层及其房间（房间管理列表的一项）
 */
public class FloorItemModel {
    public Floor floor;
    /**
     * 是否展开显示房间
     */
    public boolean unfold;
    /**
     * Starts empty, so getRooms returns non-null unless setRooms is given null.
     */
    private List<Room> rooms = new ArrayList<Room>();

    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    @Override
    public String toString() {
        return "FloorItemModel{" +
                "floor=" + floor +
                ", unfold=" + unfold +
                ", rooms=" + rooms +
                '}';
    }
}
