/*
 * Declares the room-selection contracts: the activity pair loads floors with a preselected floor
 * and room position, and the fragment pair loads the rooms of one floor.
 */
package com.zenlavex.homemate.roomfloor.select;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;

import java.util.List;

public interface SelectRoomContract {

    public interface FragmentView {
        void onGetRooms(List<Room> rooms);
    }

    public interface FragmentPresenter {
        void getAllRoomsByFloor(String floorNo);
    }

    public interface ActivityView {
        void onGetFloors(List<Floor> floors, Room room, int floorPosition, int roomPosition);

        void onGetEmptyFloor();
    }

    public interface ActivityPresenter {
        void getAllFloors(Room room);
    }

}
