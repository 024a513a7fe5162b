/*
 * Shows a two-column popup for picking a floor and then a room in the current family, and saves
 * the pick for that family. Construction, or a later call to init, reads the current user and
 * family, builds the floor-and-room selection object and seeds it with the room id last saved in
 * RoomCache. show then inflates the layout and fills a floor list and a room list from that
 * object. Clicks on rows and on the bottom view, plus the back key, go back into the selection
 * object, whose overridden callbacks save the chosen room and rebuild the room list. init must run
 * before show, because show reads mSelectRoom and isOnlyOneFloor.
 */
package com.zenlavex.homemate.view.popup;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.other.SelectFloorAdapter;
import com.zenlavex.homemate.roomfloor.other.SelectRoomAdapter;
import com.zenlavex.homemate.sharedPreferences.RoomCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class SelectFloorRoomVerticalPopup extends CommonPopup implements View.OnClickListener, View.OnKeyListener {
    /**
     * Holds the selected floor and room; it is created in initSelectRoom, so it stays null until
     * init has run.
     */
    public FloorAndRoomSelect mSelectRoom;
    private Activity activity;
    private View mContentView;
    private ListView floorListView;
    private ListView roomListView;
    private TextView bottomView;
    private SelectFloorAdapter mFloorAdapter;
    private SelectRoomAdapter mRoomAdapter;
    /**
     * Chooses the RoomCache slot: true uses the per-user room entry (getRoom/saveRoom), false the
     * per-family select-device entry.
     */
    private volatile boolean recordRoom = false;
    private volatile boolean mShowGatewayIfNoneDevice = false;
    private volatile boolean mShowRoomNoHasDevices = false;
    /**
     * Read by show to make the arrow view visible or gone.
     */
    private volatile boolean mShowArrow = true;
    private ImageView mArrow_iv;
    /**
     * Copied from the selection object in init; when true, show hides the floor list.
     */
    private boolean isOnlyOneFloor;
    private String userId;
    private String familyId;

    /**
     * The arrow view is cast to ImageView here, so it must be one. With isInit false, the caller
     * has to call init before show.
     */
    public SelectFloorRoomVerticalPopup(Activity activity, View arrow_iv,  boolean recordRoom, boolean showGatewayIfNoneDevice,
                                        boolean showRoomNoHasDevices, boolean showArrow, boolean isInit) {
        this.activity = activity;
        mCommonPopupContext = activity;
        this.mArrow_iv = (ImageView) arrow_iv;
        this.recordRoom = recordRoom;
        this.mShowGatewayIfNoneDevice = showGatewayIfNoneDevice;
        this.mShowRoomNoHasDevices = showRoomNoHasDevices;
        this.mShowArrow = showArrow;
        if(isInit){
            init();
        }
    }

    public SelectFloorRoomVerticalPopup(Activity activity,View arrow_iv, boolean recordRoom, boolean showGatewayIfNoneDevice,
                                        boolean showRoomNoHasDevices, boolean showArrow){
        this(activity,arrow_iv,recordRoom,showGatewayIfNoneDevice,showRoomNoHasDevices,showArrow,true);
    }

    /**
     * 初始化房间数据
     */
    public void init(){
        MyLogger.commLog().d("init()-Start to init room");
        userId = UserCache.getCurrentUserId(activity);
        familyId = FamilyManager.getCurrentFamilyId();

        // Builds mSelectRoom first, because the following steps read the cached room id and hand
        // it to that object.
        initSelectRoom(activity,familyId);
        String oldRoomId;
        //获取缓存的房间id
        if(recordRoom){
            oldRoomId = RoomCache.getRoom(mCommonPopupContext, userId, familyId);
        }else{
            oldRoomId = RoomCache.getSelectDeviceRoom(mCommonPopupContext,familyId);
        }
        MyLogger.commLog().d("init()-familyId:" + familyId + ",oldRoomId:" + oldRoomId);
        // Seeds the selection with the cached room so that show can mark it.
        mSelectRoom.initShowFloorAndRoomData(oldRoomId);
        isOnlyOneFloor = mSelectRoom.isOnlyOneFloor();
        MyLogger.commLog().d("init()-Finish to init room");
    }

    @Override
    protected void onPopupDismiss() {
        super.onPopupDismiss();
        // Clears any running arrow animation and restores the resting arrow drawable, since show
        // switched it to the up version.
        mArrow_iv.setAnimation(null);
        mArrow_iv.setImageResource(R.drawable.select_room_arrow_selector);
    }

    /**
     * 初始化数据并显示选择房间的popup
     *
     */
    public void show(View anchorView) {
        MyLogger.wlog().i("isNoneFloor? "+mSelectRoom.isNoneFloor());
        if (mShowArrow) {
            mArrow_iv.setVisibility(View.VISIBLE);
        } else {
            mArrow_iv.setVisibility(View.GONE);
        }
        mArrow_iv.setImageResource(R.drawable.select_room_arrow_up_selector);
        // A fresh content view is inflated on every call, so the list views and adapters are
        // rebuilt each time the popup opens.
        mContentView = LayoutInflater.from(mCommonPopupContext).inflate(R.layout.popup_select_floor_and_room_vertical, null);
        bottomView = (TextView) mContentView.findViewById(R.id.bottom_view);
        bottomView.setOnClickListener(this);
        floorListView  = (ListView) mContentView.findViewById(R.id.lv_floor_listview);
        // With one floor or none there is nothing to choose between, so only the room list is
        // shown.
        if ((isOnlyOneFloor || mSelectRoom.isNoneFloor())) {
            floorListView.setVisibility(View.GONE);
        } else {
            List<Floor> floors = mSelectRoom.getAllFloors();
            String selectFloorId = mSelectRoom.getSelectedFloorId();
            MyLogger.commLog().d("showPopup()-floors:" + floors + ",selectedFloorId:" + selectFloorId);
            // When the current room is the all-rooms entry, the synthetic all-floors row is
            // highlighted instead of the stored floor.
            if("allRoom".equals(mSelectRoom.getSelectedRoomId())){
                selectFloorId = "emptyFloor";
            }
            //添加全选的楼层
            Floor allFloor = new Floor();
            allFloor.setFloorId("emptyFloor");
            allFloor.setFloorName(mCommonPopupContext.getString(R.string.all_floor));
            allFloor.setSequence(0);
            // The contains check relies on Floor equality and keeps the all-floors row from being
            // inserted twice. Example: floors [A, B] become [all, A, B], with the all row at index
            // 0.
            if(!floors.contains(allFloor))
                floors.add(0,allFloor);

            mFloorAdapter = new SelectFloorAdapter(mCommonPopupContext, floors, selectFloorId, this);
            floorListView.setAdapter(mFloorAdapter);
            floorListView.setOnKeyListener(this);
            floorListView.setVisibility(View.VISIBLE);
        }
        roomListView = (ListView) mContentView.findViewById(R.id.lv_room_listview);
        // A row click closes the popup first, then marks the room in the adapter and reports it to
        // mSelectRoom; onClick does the same for clicks on roomLinearLayout.
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissAfterAnim();
                Room room = (Room) view.getTag(R.id.tag_room);
                MyLogger.commLog().d("onItemClick()-room:" + room);
                mRoomAdapter.selectRoom(room.getRoomId());
                mSelectRoom.currentSelectRoom(room.getFloorId(), room.getRoomId());
            }
        });
        roomListView.setOnKeyListener(this);
        final String selectedFloorId = mSelectRoom.getSelectedFloorId();
        List<Room> selectRoomsList = mSelectRoom.getRooms(selectedFloorId);
        List<Floor> selectFloorsList = mSelectRoom.getAllFloors();
        List<Room> rooms = new ArrayList<>();
        // Example: with floors [1F, 2F] and 2F selected, no all-rooms row is added. With one
        // floor, no selected floor, or emptyFloor selected, the list starts with the all-rooms
        // entry.
        if(selectedFloorId == null || "emptyFloor".equals(selectedFloorId) || selectFloorsList == null || selectFloorsList.size() <= 1){
            //当没有选楼层或选择的楼层是全选的时候 或者 本身楼层少于一层的时候 添加全选的房间
            Room room = new Room();
            room.setRoomId("allRoom");
            room.setRoomName(mCommonPopupContext.getString(R.string.all_room));
            rooms.add(0,room);
        }
        if(selectRoomsList!=null) {
            rooms.addAll(selectRoomsList);
        }
        String selectedRoomId = mSelectRoom.getSelectedRoomId();
        MyLogger.commLog().d("showPopup()-rooms:" + rooms + ",selectedRoomId:" + selectedRoomId+",selectedFloorId:"+selectedFloorId);
        mRoomAdapter = new SelectRoomAdapter(mCommonPopupContext, rooms, selectedRoomId, this);
        roomListView.setAdapter(mRoomAdapter);
        // Either all-rooms state takes the first branch; otherwise the list is positioned at the
        // stored room.
        if("allRoom".equals(selectedRoomId) ||"emptyFloor".equals(selectedFloorId)){
            selectAllRooms(true);
        }else{
            if (rooms != null && !rooms.isEmpty()) {
                int count = rooms.size();
                int position = -1;
                // Linear search for the index of the stored room; position stays -1 if the room is
                // not in the list.
                for (int i = 0; i < count; i++) {
                    if (selectedRoomId.equals(rooms.get(i).getRoomId())) {
                        position = i;
                        break;
                    }
                }
                selectAllRooms(false);
                roomListView.setSelection(position);//设置当前选择得上面
            }
        }
        // Hands the inflated view to the CommonPopup display helper, anchored at anchorView.
        show(mCommonPopupContext, mContentView, anchorView, true);
    }

    private void selectAllRooms(boolean select) {
    }

    @Override
    public void onClick(View v) {
        // Clicks on rows and on the bottom view are told apart by view id; the adapters get this
        // class as their listener, and each row's Floor or Room is read from its view tag.
        int id = v.getId();
        if (id == R.id.bottom_view) {
            // Closing without a pick still asks the selection to correctSelectedRoom, the same as
            // the back key does.
            mSelectRoom.correctSelectedRoom();
            dismissAfterAnim();
        }else if(id == R.id.floorNameTextView){
            Floor floor = (Floor) v.getTag(R.id.tag_floor);
            // Picking a floor leaves the popup open so that a room can still be chosen.
            mSelectRoom.currentSelectFloor(floor.getFloorId());
        }else if( id == R.id.roomLinearLayout){
            dismissAfterAnim();
            Room room = (Room) v.getTag(R.id.tag_room);
            MyLogger.commLog().d("onItemClick()-room:" + room);
            mRoomAdapter.selectRoom(room.getRoomId());
            mSelectRoom.currentSelectRoom(room.getFloorId(), room.getRoomId());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on the first release of the back key while the popup is showing, so a held or
        // repeated key does not dismiss twice. Other keys return false and fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0 && isShowing()) {
            MyLogger.commLog().d("onKey()");
            mSelectRoom.correctSelectedRoom();
            dismissAfterAnim();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 关闭popup，并隐藏底部视图
     */
    public void dismissAfterAnim() {
        // Resets the arrow and hides the bottom view before dismissing. bottomView is assigned in
        // show, so this method must not run before show.
        mArrow_iv.setImageResource(R.drawable.select_room_arrow_up_selector);
        bottomView.setVisibility(View.GONE);
        dismiss();
    }

    private void scroll(){
    }

    protected void onRoomSelected(Floor floor, Room room) {
    }

    /**
     * Creates the selection object for familyId and overrides its room and floor callbacks to save
     * picks and refresh the room list.
     */
    private void initSelectRoom(final Context context, final String familyId) {
        MyLogger.commLog().d("initSelectRoom()-familyId:" + familyId);
        DeviceDao mDeviceDao = DeviceDao.getInstance();
        boolean hasEnabledDevices = false;
        if (!mDeviceDao.isFamilyEmptyDevice(familyId)) {
            hasEnabledDevices = true;
        }
        if (!mShowGatewayIfNoneDevice && !hasEnabledDevices) {

        }
        if (!mDeviceDao.getWifiDevicesByFamilyId(UserCache.getCurrentUserId(context)).isEmpty()) {

        }
        mSelectRoom = new FloorAndRoomSelect(context) {
            @Override
            protected void onRoomSelect(Floor floor, Room room) {
                // A real room is saved to the slot chosen by recordRoom. With no room, the
                // selection's current room id goes to the select-device slot.
                if (room != null) {
                    if(SelectFloorRoomVerticalPopup.this.recordRoom){
                        RoomCache.saveRoom(SelectFloorRoomVerticalPopup.this.mCommonPopupContext, SelectFloorRoomVerticalPopup.this.userId, familyId, room.getRoomId());
                    }else{
                        RoomCache.saveSelectDeviceRoom(SelectFloorRoomVerticalPopup.this.mCommonPopupContext,familyId,room.getRoomId());
                    }
                } else {
                    RoomCache.saveSelectDeviceRoom(SelectFloorRoomVerticalPopup.this.mCommonPopupContext,familyId,SelectFloorRoomVerticalPopup.this.mSelectRoom.getSelectedRoomId());
                }
                if(room!=null && "allRoom".equals(room.getRoomId())){
                    selectAllRooms(true);
                }else{
                    selectAllRooms(false);
                }
                // Subclasses override onRoomSelected to react to the final floor and room.
                SelectFloorRoomVerticalPopup.this.onRoomSelected(floor, room);
            }

            @Override
            protected void onFloorSelect(String floorId, List<Room> rooms) {
                SelectFloorRoomVerticalPopup.this.mFloorAdapter.selectFloor(floorId);
                // For the all-floors row, the given rooms are replaced by a single all-rooms
                // entry.
                if(floorId.equals("emptyFloor")){
                    rooms = new ArrayList<>();
                    Room room = new Room();
                    room.setRoomId("allRoom");
                    room.setRoomName(SelectFloorRoomVerticalPopup.this.mCommonPopupContext.getString(R.string.all_room));
                    rooms.add(0,room);
                }
                // A new adapter replaces the old one so the list shows this floor's rooms with the
                // current room marked. The field must be updated because row clicks go through
                // mRoomAdapter, and roomListView is set only in show.
                SelectFloorRoomVerticalPopup.this.mRoomAdapter = new SelectRoomAdapter(SelectFloorRoomVerticalPopup.this.mCommonPopupContext, rooms, SelectFloorRoomVerticalPopup.this.mSelectRoom.getSelectedRoomId(), SelectFloorRoomVerticalPopup.this);
                SelectFloorRoomVerticalPopup.this.roomListView.setAdapter(SelectFloorRoomVerticalPopup.this.mRoomAdapter);
            }
        };
    }

}
