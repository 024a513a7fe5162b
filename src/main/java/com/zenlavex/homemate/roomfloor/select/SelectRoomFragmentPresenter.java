/*
 * Loads the rooms of one floor for the current family from the room DAO and passes them straight
 * to the view on the calling thread. getAllRoomsByFloor does nothing until addTaskListener has set
 * a view.
 */
package com.zenlavex.homemate.roomfloor.select;

import android.content.Context;

import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.manager.RoomManagerDao;

import java.util.List;

/**
 * Description : 选择房间
 */

public class SelectRoomFragmentPresenter implements SelectRoomContract.FragmentPresenter {

    private SelectRoomContract.FragmentView mView;

    public SelectRoomFragmentPresenter(Context context) {
    }

    /**
     * Returns this, so creation and view binding can be chained in one expression.
     */
    public SelectRoomFragmentPresenter addTaskListener(SelectRoomContract.FragmentView view) {
        mView = view;
        return this;
    }

    @Override
    public void getAllRoomsByFloor(String floorId) {
        // Without a view the query is skipped entirely, not just its delivery.
        if (mView != null) {
            List<Room> roomList = RoomManagerDao.getInstance().selFilterDefaultRoomByFloor(FamilyManager.getCurrentFamilyId(), floorId);
            mView.onGetRooms(roomList);
        }

    }
}
