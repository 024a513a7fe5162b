/*
 * Ties the room-switching view to its presenter. The presenter takes init, room selection,
 * switching and room modification requests, mostly by list position. The view receives family and
 * room refreshes, a family switch, init, and room switch or modify callbacks by position.
 */
package com.zenlavex.homemate.device.home;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.BaseView;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.Room;

import java.util.List;

public interface HomeRoomContract {

    interface IRoomView extends BaseView {
        void onRefreshFamilies();

        void onRefreshRooms();

        void onSwitchFamily(Family family);

        void onInit(boolean isSwitchRoom);

        void onSwitchRoom(int position);

        void onModifyRoom(int position);
    }

    interface Presenter extends BasePresenter {

        void init();

        void selectRoom(List<Room> roomList, int position);

        void switchRoom(int position);

        void modifyRoom(Room room, int position);
    }
}
