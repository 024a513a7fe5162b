/*
 * MVP contract for the floor and room manager, pairing the presenter's commands with the callbacks
 * the activity implements. Deleting is a two-step process: delFloor or delRoom starts it, the
 * view's warning callbacks decide whether a dialog is needed, and confirmDelFloor or
 * confirmDelRoom performs the deletion.
 */
package com.zenlavex.homemate.roomfloor.manager;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.base.IBaseActivityView;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;

import java.util.List;

public interface RoomManagerContract {

    interface IPresenter extends BasePresenter {
        void delFloor(Floor delFloor);          //删除楼层

        void delRoom(Room delRoom);             //删除房间

        void confirmDelRoom(Room delRoom);      //所有判断处理完后最终的删除房间操作

        void confirmDelFloor(Floor delFloor);   //所有判断处理完后最终的删除楼层操作

        void addFloor();                        //快捷添加楼层
    }

    interface IView extends IBaseActivityView {
        void onFloorNameClick(Floor floor);             //点击楼层名修改楼层

        void onRoomNameClick(Room room);                //点击房间名修改房间

        void onAddRoomClick(int sequence, Floor floor); //普通添加房间

        void onDelFloorWarm(Floor delFloor, boolean floorHasDevice);  //楼层删除提示

        void onDelRoomWarm(Room delRoom, boolean emptyRoom);    //房间删除提示

        void onFloorDeleteClick(Floor floor);               //执行删除楼层操作

        void onRoomDeleteClick(Room room);                  //执行删除房间操作

        void onUnfoldClick(String floorID, boolean isUnfold); //楼层折叠状态

        void onRefreshFloorRooms(List<FloorItemModel> floorItemModels);   //刷新楼层数据

        /**
         * The activity passes the reordered list and the two positions on to the presenter and
         * flags the adapter for a full rebind when the drag ends.
         */
        void onFloorMoveResult(List<FloorItemModel> results, int fromPosition, int toPosition);      //楼层拖拽排序

        void onRoomMoveResult(int floorPosition, List<Room> rooms);  //房间拖拽排序
    }
}
