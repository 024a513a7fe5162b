/*
 * Lets the user pick a device or device group for the home-screen widget being configured, then
 * hands that choice to the widget provider. onCreate reads the widget id, sets the result to
 * cancelled by default and loads the current family. initViews then builds a DeviceFilterMenu with
 * a floor tab (hidden only when the family has exactly one floor), a room tab and a device list
 * that starts with every room's devices. Picking a floor or room re-queries the list through
 * refreshDevices, which is built on queryDevices and queryDevicesByIds. Clicking a device toggles
 * it in selectedDevices and selectionState, and notifyWidgetAndFinish then broadcasts the last
 * selected device with the widget id, sets RESULT_OK and closes.
 */
package com.zenlavex.homemate.common.appwidget.app;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.group.GroupStatusUtil;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceGroupDao;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.device.bind.adapter.DevicesSelectAdapter;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.roomfloor.manager.RoomFloorManager;
import com.zenlavex.homemate.user.family.authority.device.ListDeviceAuthorityItemAdapter;
import com.zenlavex.homemate.util.ArrayUtil;
import com.zenlavex.homemate.util.DeviceListUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.view.custom.DeviceFilterMenu;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @fileName WidgetSelectDeviceActivity
 * @packageName com.zenlavex.homemate.common.appwidget.app
 * @function 选择控制的设备
 */
public class WidgetSelectDeviceActivity extends BaseActivity implements DevicesSelectAdapter.DeviceItemClickListener{
    /**
     * 需要添加的大小组件id
     */
    private int appWidgetId;
    /**
     * 是否显示楼层
     */
    private boolean showFloorTab = true;
    /**
     * 选中的楼层
     */
    private Floor selectedFloor;
    /**
     * 选中的房间
     */
    private Room selectedRoom;
    private String familyId;
    private List<Floor> floors;
    private List<Room> rooms;
    private DeviceManager deviceManager;
    private List<Device> devices;//房间或楼层的设备列表
    private List<Device> unfilteredDevices;
    private List<Integer> flags;
    private RelativeLayout showListLayout;//展示设备列表
    private LinearLayout emptyView;
    private TextView deviceCountText;
    private ListDeviceAuthorityItemAdapter floorAdapter;
    private ListDeviceAuthorityItemAdapter roomAdapter;
    private ListView roomListView;
    private DeviceFilterMenu deviceFilterMenu;
    private ArrayList<String> tabTitles = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();
    NavigationBar navigationBar;
    private DevicesSelectAdapter deviceAdapter;
    private Device preselectedDevice;
    private LinkedHashMap<String, List<Device>> deviceGroups = new LinkedHashMap<String, List<Device>>();
    /**
     * 存储被选中的设备
     */
    private ArrayList<Device> selectedDevices = new ArrayList<Device>();
    /**
     * 保存选中状态的HashMap
     */
    private HashMap<String, Boolean> selectionState = new HashMap<>();
    private Intent resultIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The widget id comes from the launching intent; INVALID_APPWIDGET_ID is what a missing
        // extra yields.
        appWidgetId = this.getIntent().getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        resultIntent = new Intent();
        resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The result is set to cancelled up front, with the widget id attached, so any exit before
        // a device is chosen reports cancellation. Only notifyWidgetAndFinish replaces it with
        // RESULT_OK.
        setResult(RESULT_CANCELED, resultIntent);
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // 直接返回用户
            finish();
        }
        setContentView(R.layout.device_authority_setting_activity);
        // A Device passed under this key is marked true in selectionState here.
        // collectCheckedDevices later copies it into selectedDevices once it appears in the loaded
        // list.
        Serializable serializableExtra = getIntent().getSerializableExtra("family_authroity_device_list_key");
        if (serializableExtra != null && serializableExtra instanceof Device) {
            preselectedDevice = (Device) serializableExtra;
            if (preselectedDevice != null) {
                selectionState.put(preselectedDevice.getDeviceId(), true);
            }
        }
        familyId = FamilyManager2.getCurrentFamilyId();

        // The floor, room and device queries all take familyId, so without a current family the
        // activity closes before any view is built.
        if (StringUtil2.isEmpty(familyId)) {
            finish();
            return;
        }
        flags = ArrayUtil.getFlags();
        initViews();
    }

    private void initViews() {
        deviceManager = DeviceManager.getInstance();
        floors = FloorDao.getInstance().selectFloorsByFamily(familyId);
        // With exactly one floor, the floor tab is dropped and that floor is preselected.
        // refreshRooms then lists only its rooms, and refreshDevices takes the selectedFloor
        // branch. A null or empty floor list keeps the tab.
        if (floors != null && floors.size() == 1) {
            showFloorTab = false;
            selectedFloor = floors.get(0);
        }
        if (showFloorTab) {
            tabTitles.add(getString(R.string.family_device_authority_type_floor));
        }
        // tabTitles and tabViews are filled in the same order, so the room tab is index 1 when the
        // floor tab exists and index 0 when it does not.
        tabTitles.add(getString(R.string.family_device_authority_type_room));
        deviceFilterMenu = (DeviceFilterMenu) findViewById(R.id.dropDownMenu);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getResources().getString(R.string.key_select_device));
        ListView floorListView = new ListView(this);
        floorListView.setDividerHeight(0);
        floorAdapter = new ListDeviceAuthorityItemAdapter<Floor>(this, floors);
        floorListView.setAdapter(floorAdapter);
        roomListView = new ListView(this);
        roomListView.setDividerHeight(0);
        // refreshRooms creates roomAdapter on its first call, so it must run before the room
        // list's click listener or selectTab touch roomAdapter.
        refreshRooms();
        if (showFloorTab) {
            tabViews.add(floorListView);
        }
        tabViews.add(roomListView);
        floorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes floors directly because floorAdapter was built on the same
                // list.
                floorAdapter.setCheckItem(position);
                if (floors != null && floors.size() > 0) {
                    Floor floor = floors.get(position);
                    if (floor != null) {
                        //点击楼层，清空房间选中
                        if (selectedRoom != null) {
                            selectedRoom = null;
                            selectTab(1);
                        }
                        selectedFloor = floor;
                        deviceFilterMenu.setTabText(floor.getFloorName());
                        refreshDevices(true);
                    }
                }
                deviceFilterMenu.closeMenu();
            }
        });
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                roomAdapter.setCheckItem(position);
                if (rooms != null && rooms.size() > 0) {
                    Room room = rooms.get(position);
                    if (room != null) {
                        // selectedFloor is kept, so refreshDevices queries just this room whether
                        // or not a floor is set.
                        selectedRoom = room;
                        deviceFilterMenu.setTabText(room.getRoomName());//设置标题
                        refreshDevices(false);
                    }
                }
                deviceFilterMenu.closeMenu();
            }
        });
        // The first list spans every room of the family; a null floorId means no floor
        // restriction.
        List<String> roomIds = RoomDao.getInstance().selectRoomIds(familyId);
        devices = queryDevicesByIds(roomIds, null);
        // queryDevicesByIds builds a new list on each call, so this copy stays apart from devices
        // when that field is later reassigned by refreshDevices.
        unfilteredDevices = queryDevicesByIds(roomIds, null);
        collectCheckedDevices(devices);
        View deviceListLayout = getLayoutInflater().inflate(R.layout.device_authority_devicelist_activity, null);
        ListView deviceListView = (ListView) deviceListLayout.findViewById(R.id.devices_lv);
        showListLayout = (RelativeLayout) deviceListLayout.findViewById(R.id.show_list_layout);
        emptyView = (LinearLayout) deviceListLayout.findViewById(R.id.emptyView);
        deviceCountText = (TextView) deviceListLayout.findViewById(R.id.device_count);
        //全屋设备
        if (devices != null && devices.size() > 0) {
            showListLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            deviceCountText.setText(getResources().getString(R.string.family_device_authority_device_count, String.valueOf(devices.size())));
            deviceAdapter = new DevicesSelectAdapter(this, devices, selectedDevices, null, "allRoom", deviceGroups, this,2);
            deviceAdapter.setEditMode(false);
            deviceListView.setAdapter(deviceAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            showListLayout.setVisibility(View.GONE);
        }
        deviceFilterMenu.setDeviceFilterMenu(tabTitles, tabViews, deviceListLayout);

    }

    /**
     * 整合被勾选的设备，放到一个集合当中
     */
    public void collectCheckedDevices(List<Device> devices) {
        if (devices != null && devices.size() > 0) {
            for (Device device : devices) {
                if (device != null && selectionState.containsKey(device.getDeviceId())) {
                    if (selectionState.get(device.getDeviceId())) {
                        selectedDevices.add(device);
                    }
                }
            }
        }
    }

    /**
     * Puts the tab text back from tabTitles at index and unchecks that tab's list, where -1 means
     * no row. Case 0 is the floor adapter and case 1 the room adapter.
     */
    public void selectTab(int index) {
        deviceFilterMenu.resetTabText(tabTitles, index);
        switch (index) {
            case 0:
                floorAdapter.setCheckItem(-1);
                floorAdapter.notifyDataSetChanged();
                break;
            case 1:
                roomAdapter.setCheckItem(-1);
                roomAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter menu and only leaves the screen when the menu is
        // already closed.
        if (deviceFilterMenu.isShowing()) {
            deviceFilterMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 查询房间设备，包括设备组
     */
    private List<Device> queryDevices(String roomId, String floorId) {
        // Gets the room's devices of the types in ArrayUtil.getDeviceTypes, adds that room's
        // device groups converted to Device, then passes the lot through
        // DeviceListUtil.filterDevices. selectDevices must return a non-null list because addAll
        // is called on it. The group query uses roomId only, not floorId.
        List<Device> devices = deviceManager.selectDevices(familyId, roomId, floorId, ArrayUtil.getDeviceTypes(), true);
        devices.addAll(GroupStatusUtil.toDevices(DeviceGroupDao.getInstance().selectGroups(FamilyManager2.getCurrentFamilyId(), roomId, 4, false)));
        return DeviceListUtil.filterDevices(devices);
    }

    /**
     * 查询设备
     */
    private List<Device> queryDevicesByIds(List<String> ids, String floorId) {
        // Returns null for a null or empty id list; otherwise it returns a new list joining
        // queryDevices results in id order and skipping empty ids. For example, ids [r1, "", r2]
        // with 3 and 2 devices give 5.
        List<Device> allRoomDevices = null;
        if (ids != null && ids.size() > 0) {
            allRoomDevices = new ArrayList<Device>();
            for (String roomId : ids) {
                if (!StringUtil2.isEmpty(roomId)) {
                    List<Device> roomDevices = queryDevices(roomId, floorId);
                    if (roomDevices != null && roomDevices.size() > 0) {
                        allRoomDevices.addAll(roomDevices);
                    }
                }
            }
        }
        return allRoomDevices;
    }

    /**
     * 刷新设备，选择楼层时同时刷新房间列表
     */
    private void refreshDevices(boolean isFloor) {
        // A chosen room wins and only its devices are shown. A floor without a room shows all
        // rooms on that floor. With neither, devices is null and the empty view appears.
        if (this.selectedFloor != null) {
            if (selectedRoom != null && !StringUtil2.isEmpty(selectedRoom.getRoomId())) {
                devices = queryDevices(selectedRoom.getRoomId(), null);
            } else {
                List<String> allRoomIds = RoomDao.getInstance().selectRoomIdsByFloor(selectedFloor.getFloorId());
                devices = queryDevicesByIds(allRoomIds, null);
            }
        } else {
            if (selectedRoom != null && !StringUtil2.isEmpty(selectedRoom.getRoomId())) {
                devices = queryDevices(selectedRoom.getRoomId(), null);
            } else {
                devices = null;
            }
        }
        if (devices != null && devices.size() > 0) {
            showListLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            deviceCountText.setText(getResources().getString(R.string.family_device_authority_device_count, String.valueOf(devices.size())));
            // selectedDevices is passed unchanged, so choices made under one floor or room survive
            // switching the filter.
            deviceAdapter.refreshDevices(true, this.devices, selectedDevices, null, "allRoom", deviceGroups);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            showListLayout.setVisibility(View.GONE);
        }
        // Only a floor change alters which rooms apply, so only floor clicks reload the room list.
        if (isFloor) {
            refreshRooms();
        }
    }

    public void refreshRooms() {
        // selectedFloor may be null here, for example on the first call when several floors exist.
        rooms = RoomFloorManager.getInstance().getRooms(selectedFloor, familyId);
        if (roomAdapter == null) {
            roomAdapter = new ListDeviceAuthorityItemAdapter<Room>(this, rooms);
            roomListView.setAdapter(roomAdapter);
        } else {
            roomAdapter.resetListData(rooms);
        }
    }

    @Override
    public void mainDeviceItemClick(View itemView, Device device) {
        // The two click callbacks differ only in which checkbox id in the row they toggle.
        AppLogger.deviceLogger().info((Object)("点击主设备:"+device.getDeviceName()));
        toggleDeviceSelection(itemView, device, R.id.cbDevice);
    }

    @Override
    public void subDeviceItemClick(View itemView, Device device) {
        AppLogger.deviceLogger().info((Object)("点击子设备："+device.getDeviceName()));
        toggleDeviceSelection(itemView, device, R.id.cbSubDevice);
    }
    /**
     * 切换设备选择状态并发送通知
     */
    private void toggleDeviceSelection(View itemView, Device device, int checkboxId) {
        // performClick only flips the row's checkbox. The selection itself is tracked in
        // selectedDevices and selectionState below.
        CheckBox checkBox = (CheckBox) itemView.findViewById(checkboxId);
        checkBox.performClick();

        int position = -1;
        int size = selectedDevices.size();
        String deviceId = device.getDeviceId();
        // Finds the device by id in selectedDevices: a hit removes it and stores false, and a miss
        // appends it and stores true. For example, with preselected A, clicking B gives [A, B],
        // and clicking A again gives [B].
        for (int index = 0; index < size; index++) {
            if (deviceId.equals(selectedDevices.get(index).getDeviceId())) {
                position = index;
                break;
            }
        }
        if (position >= 0) {
            selectedDevices.remove(position);
            selectionState.put(device.getDeviceId(), false);
        } else {
            selectionState.put(device.getDeviceId(), true);
            selectedDevices.add(device);
        }
        //刷新adapter
        deviceAdapter.refreshDevices(false, devices, selectedDevices, null, "allRoom", this.deviceGroups);
        // 构建通知并通知更新组件
        notifyWidgetAndFinish();
    }
    /**
     * 构建通知并通知更新组件
     */
    private void notifyWidgetAndFinish() {

        // The widget id is read again from the extras, falling back to -1. Without extras nothing
        // is sent and the activity stays open.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    -1);
            Intent addIntent = new Intent();
            addIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    widgetId);
            // If the click just cleared the last selection, nothing is sent, the cancelled result
            // stays and the screen remains.
            if (selectedDevices == null || selectedDevices.size() <= 0) {
                return;
            }
            // This result carries the same widget id extra that onCreate put on the cancelled
            // default.
            setResult(RESULT_OK, addIntent);
            Intent intentTemp = new Intent();
            intentTemp.setClass(mContext, SingleDeviceWidgetProvider.class);
            // The broadcast names SingleDeviceWidgetProvider explicitly, and the provider reads
            // the device and widget id from the "device" and "extra_appwidget_id" extras.
            intentTemp.setAction("action_single_device_update_ui");
            // Only the most recently selected device is sent to the widget provider, so the one
            // just clicked wins over a preselected device added earlier.
            intentTemp.putExtra("device", selectedDevices.get(selectedDevices.size() - 1));
            intentTemp.putExtra("extra_appwidget_id", widgetId);
            mContext.sendBroadcast(intentTemp);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
