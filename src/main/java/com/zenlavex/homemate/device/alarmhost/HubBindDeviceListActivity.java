/*
 * Lists the devices attached to one hub, the uid of the "device" extra, within the current family.
 * A drop-down menu filters the list by floor and room. init builds the tab headers and popup
 * lists, adding a floor tab unless the family has exactly one floor. It then loads the family-wide
 * device list and hands the headers, popup views and content view to DeviceFilterMenu. Choosing a
 * floor clears any room choice, reloads the rooms for that floor and relists the devices; choosing
 * a room relists the devices for that room. resetDeviceListData picks its query from
 * currentSelectFloor and currentSelectRoom, which the two click listeners keep current.
 */
package com.zenlavex.homemate.device.alarmhost;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.device.hub.DeviceBindListAdapter;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.roomfloor.manager.RoomManagerDao;
import com.zenlavex.homemate.user.family.authority.device.ListDeviceAuthorityItemAdapter;
import com.zenlavex.homemate.util.HubUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.DeviceFilterMenu;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定哪些设备
 */
public class HubBindDeviceListActivity extends BaseActivity {
    private Device device;
    private RelativeLayout listViewLayout;
    private TextView emptyList;
    private TextView deviceCount;
    private DeviceFilterMenu deviceFilterMenu;

    private List<Floor> floorList;
    private List<Room> roomList;

    private ListDeviceAuthorityItemAdapter floorListAdapter;// 楼层adapter
    private ListDeviceAuthorityItemAdapter roomListAdapter;// 房间adapter
    private ListView roomListView;
    private String uid;//网关uid
    private String currentFamilyId;
    /**
     * Null means no floor filter; with exactly one floor it is preset to that floor.
     */
    private Floor currentSelectFloor;
    /**
     * Null, or a room with an empty roomId, means no room filter.
     */
    private Room currentSelectRoom;
    private DeviceDao mDeviceDao;
    private List<Device> devices;// 要显示的设备列表
    private DeviceBindListAdapter mDeviceBindListAdapter;
    private NavigationBar navigationBar;

    /**
     * When false, headers and popupViews hold only the room entry, so the room tab is at index 0.
     */
    private boolean isShowFloor = true;

    /**
     * headers and popupViews are filled in the same order, floor first when shown, so each tab
     * title matches its popup list.
     */
    private ArrayList<String> headers = new ArrayList<String>();
    private List<View> popupViews = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_authority_setting_activity);
        // Without a device there is no hub uid to list for, so the screen closes before init.
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null) {
            finish();
            return;
        }
        uid = device.getUid();
        currentFamilyId = FamilyCache.getCurrentFamilyId();
        init();
    }

    private void init() {
        mDeviceDao = DeviceDao.getInstance();
        floorList = FloorDao.getInstance().selAllFloors(currentFamilyId);
        // A single floor is preselected so room lists and device queries stay on it; with no
        // floors, or a null list, isShowFloor stays true.
        if (floorList != null && floorList.size() == 1) {
            // 只有一个楼层时不显示楼层列表
            isShowFloor = false;
            currentSelectFloor = floorList.get(0);
        }
        if (isShowFloor) {
            headers.add(getString(R.string.family_device_authority_type_floor));
        }
        headers.add(getString(R.string.family_device_authority_type_room));
        deviceFilterMenu = (DeviceFilterMenu) findViewById(R.id.dropDownMenu);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);


        ListView floorListView = new ListView(this);
        floorListView.setDividerHeight(0);
        floorListAdapter = new ListDeviceAuthorityItemAdapter(this, floorList);
        floorListView.setAdapter(floorListAdapter);

        roomListView = new ListView(this);
        roomListView.setDividerHeight(0);
        // Must come after roomListView is created, since the first call creates roomListAdapter
        // and attaches it to that view.
        notifyRoomListData();

        // init popupViews
        if (isShowFloor) {
            popupViews.add(floorListView);
        }
        popupViews.add(roomListView);

        floorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                floorListAdapter.setCheckItem(position);
                if (floorList != null && floorList.size() > 0) {
                    Floor floor = floorList.get(position);
                    if (floor != null) {
                        if (currentSelectRoom != null) {
                            // 切换楼层后重置房间tab为默认值
                            currentSelectRoom = null;
                            // Index 1 is the room tab here, because this listener can only fire
                            // when the floor tab was added first.
                            resetTabTextDefault(1);
                        }

                        currentSelectFloor = floor;
                        deviceFilterMenu.setTabText(floor.getFloorName());
                        // true also reloads the room list so it shows only the chosen floor's
                        // rooms.
                        resetDeviceListData(true);
                    }
                }
                deviceFilterMenu.closeMenu();
            }
        });
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                roomListAdapter.setCheckItem(position);
                if (roomList != null && roomList.size() > 0) {
                    Room room = roomList.get(position);
                    if (room != null) {
                        currentSelectRoom = room;
                        deviceFilterMenu.setTabText(room.getRoomName());
                        // false keeps the current room list, since the floor did not change.
                        resetDeviceListData(false);
                    }
                }
                deviceFilterMenu.closeMenu();
            }
        });

        List<String> rooms = RoomDao.getInstance().selFamilyAllRoomIds(currentFamilyId);
        // The first list covers all rooms of the family, the same query resetDeviceListData uses
        // when nothing is selected.
        devices = HubUtil.getHubAllDeviceListFilterSort(rooms, currentFamilyId, uid);
        View contentView = getLayoutInflater().inflate(R.layout.hub_bind_devicelist_activity, null);
        ListView listView = (ListView) contentView.findViewById(R.id.devices_lv);
        listViewLayout = (RelativeLayout) contentView.findViewById(R.id.show_list_layout);
        emptyList = (TextView) contentView.findViewById(R.id.empty_text);
        deviceCount = (TextView) contentView.findViewById(R.id.device_count);
        // The count text is set below, but this view stays hidden.
        deviceCount.setVisibility(View.GONE);
        //网关的子设备,刷新界面
        if (devices != null && devices.size() > 0) {
            listViewLayout.setVisibility(View.VISIBLE);
            emptyList.setVisibility(View.GONE);
            deviceCount.setText(getResources().getString(R.string.family_device_authority_device_count, String.valueOf(devices.size())));
            mDeviceBindListAdapter = new DeviceBindListAdapter(this, devices, "allRoom");
            listView.setAdapter(mDeviceBindListAdapter);
        } else {
            emptyList.setVisibility(View.VISIBLE);
            listViewLayout.setVisibility(View.GONE);
        }
        // The menu takes the matched headers and popup lists, plus the device list as its content.
        deviceFilterMenu.setDeviceFilterMenu(headers, popupViews, contentView);
    }

    /**
     * position is the tab index: 0 clears the floor list's check mark and 1 the room list's, using
     * -1 for no checked item.
     */
    public void resetTabTextDefault(int position) {
        deviceFilterMenu.resetTabText(headers, position);
        switch (position) {
            case 0:// 点击楼层
                floorListAdapter.setCheckItem(-1);
                floorListAdapter.notifyDataSetChanged();
                break;
            case 1:// 点击房间
                roomListAdapter.setCheckItem(-1);
                roomListAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter menu; only a press with the menu closed leaves the
        // screen.
        if (deviceFilterMenu.isShowing()) {
            deviceFilterMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 重置设备列表数据
     *
     * @param isFloorChange 楼层是否发生改变
     */
    private void resetDeviceListData(boolean isFloorChange) {
        List<Device> deviceList = null;
        // A floor with no valid room lists every room on that floor; a valid room lists only that
        // room, with or without a floor.
        if (currentSelectFloor != null) {
            if (currentSelectRoom == null || StringUtil.isEmpty(currentSelectRoom.getRoomId())) {
                // 显示楼下所有
                List<String> rooms = RoomDao.getInstance().selRoomIdsByFloor(currentSelectFloor.getFloorId());
                deviceList = HubUtil.getHubAllDeviceListFilterSort(rooms, currentFamilyId,uid);
            } else {
                // 显示某个房间下设备
                deviceList = HubUtil.getHubDeviceListByRoomIdFilterSort(currentFamilyId, currentSelectRoom.getRoomId(), uid);
            }
        } else if (currentSelectRoom != null && !StringUtil.isEmpty(currentSelectRoom.getRoomId())) {
            // 显示某个房间下设备
            deviceList = HubUtil.getHubDeviceListByRoomIdFilterSort(currentFamilyId, currentSelectRoom.getRoomId(), uid);
        } else {
            // 显示家庭下所有
            List<String> rooms = RoomDao.getInstance().selFamilyAllRoomIds(currentFamilyId);
            deviceList = HubUtil.getHubAllDeviceListFilterSort(rooms, currentFamilyId, uid);
        }
        // With neither a floor nor a valid room selected, every room in the family is listed.
        devices = deviceList;
        if (devices != null && devices.size() > 0) {
            listViewLayout.setVisibility(View.VISIBLE);
            emptyList.setVisibility(View.GONE);
            deviceCount.setText(getResources().getString(R.string.family_device_authority_device_count, String.valueOf(devices.size())));
            // Refreshes the existing adapter instead of creating a new one.
            mDeviceBindListAdapter.refreshDevices(devices, "allRoom");
        } else {
            emptyList.setVisibility(View.VISIBLE);
            listViewLayout.setVisibility(View.GONE);
        }
        // Rooms are reloaded only on a floor change; a room change keeps the current room list.
        if (isFloorChange) {
            notifyRoomListData();
        }
    }

    public void notifyRoomListData() {
        // The first call creates and attaches the adapter, later calls swap the new list into it.
        roomList = RoomManagerDao.getInstance().deviceAuthroityGetRoomList(currentSelectFloor, currentFamilyId);
        if (roomListAdapter == null) {
            roomListAdapter = new ListDeviceAuthorityItemAdapter(this, roomList);
            roomListView.setAdapter(roomListAdapter);
        } else {
            roomListAdapter.resetListData(roomList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
