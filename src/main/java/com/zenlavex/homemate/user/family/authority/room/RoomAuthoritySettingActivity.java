/*
 * Lists one family's floors and rooms, with an authority switch per room for one member. The
 * family id, member id, start mode and the ids of rooms without authority all come from the
 * starting intent. init builds a flat list, with floor headers only when there are several floors,
 * and hands it to RoomAuthoritySetListAdapter. In mode 2 a toggle sends a request, and the switch
 * state is updated only when the success event comes back. In other modes the toggle just flips
 * the model's flag. Leaving the screen returns the rooms that have authority off.
 */
package com.zenlavex.homemate.user.family.authority.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyAuthroityRoomEvent;
import com.zenlavex.homemate.model.family.FloorRoomItemModel;
import com.zenlavex.homemate.model.family.ModifyRoomAuthority;
import com.zenlavex.homemate.roomfloor.manager.RoomManagerDao;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 房间权限
 */
public class RoomAuthoritySettingActivity extends BaseActivity {

    /**Setting Authroity List*/
    private ListView mListView;
    private String currentFamilyId;
    private String memberUserId;
    /**
     * Rows shown by the adapter; the same list instance is updated by
     * resetRoomListSwitchButtonState.
     */
    private List<FloorRoomItemModel> dataList;
    private RoomAuthoritySetListAdapter roomListAdapter;

    /**
     * 区分Activity启动方式
     */
    private int fromType = 0;
    /**
     * Room ids from the caller; any room whose id is listed starts switched off.
     */
    private ArrayList<String> netDataNoAuthorityRoomList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_authority_setting_activity);
        // A value of 2 makes each toggle a server request; any other value edits the list locally.
        fromType = getIntent().getIntExtra("room_authroity_select_type_type", 0);
        Serializable serializable = getIntent().getSerializableExtra("family_authroity_room_list_key");
        if (serializable != null) {
            // The extra is cast unchecked and is expected to hold room id strings.
            netDataNoAuthorityRoomList = (ArrayList<String>) serializable;
        }
        currentFamilyId = getIntent().getStringExtra("family_id_key");
        memberUserId = getIntent().getStringExtra("userId");
        // With an empty family id, init is skipped: the list stays unset and roomListAdapter stays
        // null; onBackPressed then returns an empty list.
        if (!StringUtil.isEmpty(currentFamilyId)) {
            init();

        }else{
            MyLogger.llog().i("FamilyMemberDetailsActivity currentFamilyId:" + currentFamilyId);
        }
    }

    private void init(){
        mListView = (ListView)findViewById(R.id.set_room_list);
        List<FloorItemModel> roomFloorList = RoomManagerDao.getInstance().getRoomManagerListData(currentFamilyId,false);
        dataList = new ArrayList<>();
        if (roomFloorList != null && roomFloorList.size()>0) {
            for (FloorItemModel floorItemModel: roomFloorList) {
                if (floorItemModel != null) {
                    boolean isShowFloorTitle = false;
                    List<Room> roomList = floorItemModel.getRooms();
                    if (roomList != null && roomList.size() > 0) {
                        // A floor gets a header only if it has rooms and more than one floor entry
                        // exists. Example: one floor with three rooms gives three room rows; two
                        // floors with rooms give a header before each group. A floor without rooms
                        // gets no header.
                        if (roomFloorList.size() == 1) {
                            isShowFloorTitle = false;
                        } else {
                            isShowFloorTitle = true;
                        }
                    }
                    if (floorItemModel.floor != null && isShowFloorTitle) {
                        FloorRoomItemModel itemModel = new FloorRoomItemModel();
                        itemModel.setFloor(floorItemModel.floor);
                        dataList.add(itemModel);
                    }
                    if (roomList != null && roomList.size() > 0) {
                        for (Room room : roomList) {
                            if (room != null) {
                                FloorRoomItemModel itemModel = new FloorRoomItemModel();
                                itemModel.setFloor(floorItemModel.floor);
                                itemModel.setRoom(room);
                                // Authority defaults to true unless the caller listed the room id.
                                if (netDataNoAuthorityRoomList != null && netDataNoAuthorityRoomList.contains(room.getRoomId())) {
                                    itemModel.setIsAuthority(false);
                                }else{
                                    itemModel.setIsAuthority(true);
                                }
                                dataList.add(itemModel);
                            }
                        }
                    }
                }
            }
        }

        roomListAdapter = new RoomAuthoritySetListAdapter(dataList, new SwitchButton.OnSwitchButtonOnOffListener() {
            @Override
            public void onSwitchButtonOnOff(SwitchButton parent, View v, boolean onOff) {
                FloorRoomItemModel itemModel = (FloorRoomItemModel) v.getTag();
                if (itemModel != null) {
                    //itemModel is Room
                    if (itemModel.getRoom() != null) {
                        if (fromType == 2) {
                            boolean isAuthroity = itemModel.getIsAuthority();
                            // The request asks for the opposite of the model's current flag; the
                            // model stays unchanged until the success callback.
                            startModifyAuthroityRoom(itemModel.getRoom().getRoomId(), !isAuthroity );
                        }else {
                            //Reset the Switch Button
                            parent.setIsOn(!onOff, true);
                            // In local mode the model's flag is flipped here, and onBackPressed
                            // reports from these flags.
                            if (itemModel.getIsAuthority()) {
                                itemModel.setIsAuthority(false);
                            }else {
                                itemModel.setIsAuthority(true);
                            }
                        }
                    }
                }
            }
        });
        mListView.setAdapter(roomListAdapter);
    }

    /**
     * fromType == 2
     * Reset RoomList Item SwitchBotton State
     */
    public void resetRoomListSwitchButtonState(String roomId , boolean isAuthroity) {
        // An empty id is ignored. Every row with a matching room id takes the new flag before the
        // adapter redraws. The adapter is non-null here because init sets it together with
        // dataList.
        if (!StringUtil.isEmpty(roomId)) {
            if (dataList != null && dataList.size() > 0) {
                for (FloorRoomItemModel roomItemModel : dataList) {
                    if (roomItemModel != null && roomItemModel.getRoom() != null && roomItemModel.getRoom().getRoomId().equals(roomId)) {
                        roomItemModel.setIsAuthority(isAuthroity);
                    }
                }
                roomListAdapter.resetRoomAuthorityAdapter(dataList);
            }
        }
    }

    /**
     * 导航栏左侧点击事件
     */
    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The adapter is null when init was skipped, and then the result is an empty list.
        List<FloorRoomItemModel> listData =  roomListAdapter != null ? roomListAdapter.getListData() : null;
        List<Room>  roomListResultData = new ArrayList<>();
        if (listData != null && listData.size() > 0) {
           for (FloorRoomItemModel roomItemModel : listData) {
               if (roomItemModel != null && roomItemModel.getRoom() != null) {
                  // Only rooms whose authority is off are collected, as Room objects rather than
                  // the id strings that came in.
                  if (!roomItemModel.getIsAuthority()) {
                      roomListResultData.add(roomItemModel.getRoom());
                  }
               }
           }
        }
        // Reuses the key of the incoming extra, but the value is now a list of Room objects.
        bundle.putSerializable("family_authroity_room_list_key", (ArrayList) roomListResultData);
        intent.putExtras(bundle);
        setResult(RESULT_OK , intent);
        finish();
        super.onBackPressed();
    }

    /**Modify Room Authority*/
    private ModifyRoomAuthority modifyRoomAuthority;
    /**
     * Set Room Authority
     */
    public void startModifyAuthroityRoom(final String roomId ,final boolean isOn ) {
        // Created once and reused for every request, so one callback handles all results.
        if (modifyRoomAuthority == null) {
            modifyRoomAuthority = new ModifyRoomAuthority() {
                @Override
                public void onModifyAuthorityRoomResult(BaseEvent baseEvent) {
                    dismissDialog();
                    if (baseEvent != null) {
                        ModifyAuthroityRoomEvent userEvent = (ModifyAuthroityRoomEvent) baseEvent;
                        if (userEvent.isSuccess()) {
                            // A non-zero authorization value from the event counts as authorized.
                            resetRoomListSwitchButtonState(userEvent.getRoomId(), userEvent.getIsAuthorized() != 0);
                        }
                    }
                }
            };
        }
        if (!StringUtil.isEmpty(roomId)) {
            // The progress dialog shows only when a request is actually sent, and the result
            // callback closes it.
            showDialog();
            modifyRoomAuthority.modifyRoomAuthority(memberUserId , currentFamilyId , roomId , isOn ? 1 : 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (modifyRoomAuthority != null) {
            // Stops the outstanding request when the screen is destroyed.
            modifyRoomAuthority.stopRequestMessage();
        }
    }

    /**Set Room Authority*/
    public static final int SETTING_AUTHORITY_ROOM_CODE = 100;

}
