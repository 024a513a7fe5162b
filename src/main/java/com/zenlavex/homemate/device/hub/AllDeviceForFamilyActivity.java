/*
 * Lists every device of the current family and lets the user narrow the list by floor and by room
 * through a drop-down filter menu. Each onResume rebuilds the filter menu from the floor and room
 * tables and starts a full load on BackgroundExecutor. The loaded list goes through a Handler to
 * the main thread, where it replaces the devices field and the adapter data. Picking a floor or a
 * room recomputes the list on the main thread with getDevicesInRoom or getDevicesInRooms, and
 * removes the types the screen does not show. Tapping a row opens the Velravik settings after an
 * asynchronous lookup, or else the generic device settings screen.
 */
package com.zenlavex.homemate.device.hub;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.LocalSecuritySort;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.util.BackgroundExecutor;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.LocalSecuritySortDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.velravik.VelravikDeviceHelper;
import com.zenlavex.homemate.device.velravik.VelravikSettingActivity;
import com.zenlavex.homemate.device.velravik.VelravikSettingFragment;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.roomfloor.manager.RoomFloorManager;
import com.zenlavex.homemate.security.helper.SecurityHelper;
import com.zenlavex.homemate.user.family.authority.device.ListDeviceAuthorityItemAdapter;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceListUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.view.custom.DeviceFilterMenu;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述:用于显示家庭的所有设备列表
 */
public class AllDeviceForFamilyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    //设备数据加载完成
    private static final int MSG_DEVICES_LOADED = 1;

    //标题导航栏控制器
    NavigationBar filterNavigationBar;
    //下拉导航控制器
    DeviceFilterMenu filterMenu;

    //当前家庭Id、 选中的楼层和房间、楼层列表数据、房间列表数据
    private String currentFamilyId;
    /**
     * Stays null when the family has no floors, or has several floors and none has been picked
     * yet; updateDeviceList then only reacts to a selected room.
     */
    private Floor selectedFloor;
    private Room selectedRoom;
    /**
     * Rows in the floor and room filter lists are indexed by these lists, so a clicked position
     * maps straight to an element.
     */
    private List<Floor> floors;
    private List<Room> rooms;
    //筛选菜单标题
    private ArrayList<String> filterTitles = new ArrayList<String>();
    /**
     * The menu pairs title i with view i. Both lists are rebuilt in the same order: the floor
     * entry first, and only when showFloorFilter is set, then the room entry.
     */
    private List<View> filterViews = new ArrayList<View>();
    //房间ListView控件
    private ListView roomListView;

    private ListDeviceAuthorityItemAdapter<Floor> floorAdapter;
    private ListDeviceAuthorityItemAdapter<Room> roomAdapter;

    private GroupMemberItemAdapter deviceAdapter;

    /**
     * When this is false, the floor tab and its list are left out of the menu.
     */
    private boolean showFloorFilter = true;
    //设备列表、设备列表控件和其父容器
    private List<Device> devices=new ArrayList<>();
    private ListView deviceListView;
    private View deviceListContainer;
    //设备dao类
    private DeviceManager deviceDao;
    private NavigationBar navBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter menu and the device list are built in onResume, not here, so they are rebuilt
        // each time the screen comes back to the front.
        setContentView(R.layout.activity_all_device);
        navBar = (NavigationBar) findViewById(R.id.nbTitle);
    }

    /**
     * Runs on every onResume. It clears the titles and views before adding to them, so repeated
     * calls do not stack up duplicate tabs, and it recreates both filter adapters.
     */
    private void initFilterMenu() {
        currentFamilyId = FamilyManager2.getCurrentFamilyId();
        deviceDao = DeviceManager.getInstance();
        // 查询该家下的楼层
        floors = FloorDao.getInstance().getFloors(currentFamilyId);
        if (CollectionUtils.isNotEmpty(floors)) {
            // The floor tab is shown only when there are two or more floors: three floors give
            // true and one floor gives false.
            showFloorFilter = floors.size() != 1;
        } else {
            //未添加楼层
            selectedFloor = null;
            showFloorFilter = false;
        }

        //如果只有一个楼层，则不用展示楼层，且楼层为被选中状态
        if (floors != null && floors.size() == 1) {
            // With a single floor, that floor is preselected so loadRooms lists its rooms without
            // a floor tab.
            showFloorFilter = false;
            selectedFloor = floors.get(0);
        }
        filterTitles.clear();
        if (showFloorFilter) {
            filterTitles.add(getString(R.string.family_device_authority_type_floor));
        }
        filterTitles.add(getString(R.string.family_device_authority_type_room));
        filterMenu = (DeviceFilterMenu) findViewById(R.id.dropDownMenu);
        filterNavigationBar = (NavigationBar) findViewById(R.id.navigationBar);

        ListView floorListView = new ListView(this);
        floorListView.setDividerHeight(0);
        floorAdapter = new ListDeviceAuthorityItemAdapter<Floor>(this, floors);
        floorListView.setAdapter(floorAdapter);
        // 房间列表
        roomListView = new ListView(this);
        roomListView.setDividerHeight(0);
        // This must run after roomListView is created and selectedFloor is set, because loadRooms
        // attaches its adapter to that view.
        loadRooms();
        filterViews.clear();
        if (showFloorFilter) {
            filterViews.add(floorListView);
        }
        filterViews.add(roomListView);
        // 为滤菜单添加事件
        // 楼层点击
        floorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                floorAdapter.setCheckItem(position);
                if (floors != null && floors.size() > 0) {
                    Floor floor = floors.get(position);
                    if (floor != null) {
                        // Changing the floor drops the room choice and resets the room tab text
                        // and its checked row, so the list covers the whole new floor.
                        if (selectedRoom != null) {
                            //将房间选择取消
                            selectedRoom = null;
                            onTabSelected(1);
                        }
                        //切换楼层
                        selectedFloor = floor;
                        filterMenu.setTabText(floor.getFloorName());
                        // Passing true reloads the room list for the new floor after the devices
                        // are recomputed.
                        updateDeviceList(true);
                    }
                }
                filterMenu.closeMenu();
            }
        });
        // 房间点击
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long l) {
                roomAdapter.setCheckItem(position);
                if (rooms != null && rooms.size() > 0) {
                    Room room = rooms.get(position);
                    if (room != null) {
                        //切换房间
                        selectedRoom = room;
                        filterMenu.setTabText(room.getRoomName());
                        // Passing false keeps the room list, because the floor has not changed.
                        updateDeviceList(false);
                    }
                }
                filterMenu.closeMenu();
            }
        });
        // 设备列表视图
        deviceListContainer = getLayoutInflater().inflate(R.layout.view_devicelist, null);
        deviceListView = (ListView) deviceListContainer.findViewById(R.id.lvAllDevice);
        deviceAdapter = new GroupMemberItemAdapter(this, devices);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(this);
        filterMenu.setDeviceFilterMenu(filterTitles, filterViews, deviceListContainer);
        navBar =(NavigationBar) findViewById(R.id.nbTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        navBar.showLoadProgressBar();
        // initFilterMenu must run before loadDevices, because the handler later uses filterMenu
        // and deviceAdapter, which are created there.
        initFilterMenu();
        loadDevices();
    }

    /**
     * Builds the family-wide list on a background thread, floor by floor and room by room, and
     * posts the result to the handler.
     */
    private void loadDevices() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Collects the devices of every room in display order.
                List<Device> tempDeviceList = new ArrayList<Device>();
                //加载所有楼层
                List<FloorItemModel> floors = RoomFloorManager.getInstance().
                        getFloorRooms(familyId, true);
                if (floors != null) {
                    for (FloorItemModel floor : floors) {
                        List<Room> rooms = floor.getRooms();
                        // For each room the order is: the room's own devices, then its other
                        // devices, then its security devices in the user's security sort order.
                        for (Room room : rooms) {
                            //房间设备排序
                            //1、房间设备
                            List<Device> tempDevices = DeviceListUtil.filterDevices(DeviceManager
                                    .getInstance().getRoomDevices(familyId, room.getRoomId(), 1));
                            //2、房间中的其他设备
                            List<Device> tempDeviceOtherList = DeviceListUtil
                                    .filterDevices(DeviceManager.getInstance().getRoomDeviceList
                                            (familyId, room.getRoomId()), false);
                            // The stored security ordering for this family and user is applied to
                            // the room's security devices before they are appended.
                            List<LocalSecuritySort> securitySorts = new LocalSecuritySortDao().
                                    getSecuritySorts(familyId, userId);
                            ArrayList<Device> securityDevices = DeviceManager.getInstance()
                                    .getRoomSecurityDevices(familyId, room.getRoomId());
                            SecurityHelper.applySecuritySort(familyId, securitySorts,
                                    securityDevices);
                            //3、房间安防设备
                            removeDevicesInList(tempDevices, securityDevices);
                            // Security devices already in the room list were just dropped from
                            // securityDevices, so each device appears once. For example, room
                            // devices [A,B] and security devices [B,C] give [A,B, others…, C].
                            tempDeviceList.addAll(tempDevices);
                            tempDeviceList.addAll(tempDeviceOtherList);
                            tempDeviceList.addAll(securityDevices);
                        }
                        // Filtered after each floor; removeUnsupportedDevices edits and returns
                        // the same accumulated list.
                        tempDeviceList = removeUnsupportedDevices(tempDeviceList);
                    }

                }
                Message message = handler.obtainMessage(MSG_DEVICES_LOADED);
                message.obj = tempDeviceList;
                // Any undelivered earlier result is discarded, so overlapping loads deliver only
                // the latest list.
                handler.removeMessages(MSG_DEVICES_LOADED);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DEVICES_LOADED:
                    navBar.cancelLoadProgressBar();
                    devices = (List<Device>) msg.obj;
                    // The filter menu is hidden when the family has no devices.
                    filterMenu.setVisibility(CollectionUtils.isEmpty(devices) ? View.GONE : View
                            .VISIBLE);
                    deviceAdapter.setData(devices);
                    break;
            }
        }
    };

    /*
     * 删除集合中已经存在目标列表中的设备
     */
    private void removeDevicesInList(List<Device> devices, ArrayList<Device> removeDevices) {
        // Does nothing if either list is empty. Matching uses contains, so equality follows
        // Device.equals, and only removeDevices is changed, through its iterator.
        if (CollectionUtils.isNotEmpty(devices) && CollectionUtils.isNotEmpty(removeDevices)) {
            Iterator<Device> iterator = removeDevices.iterator();
            while (iterator.hasNext()) {
                Device removeDevice = iterator.next();
                if (devices.contains(removeDevice)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Collects the unwanted devices first and removes them afterwards, so the index loop's size
     * stays valid. Returns the same list it was given, now changed.
     */
    private List<Device> removeUnsupportedDevices(List<Device> devices) {
        List<Device> unsupportedDevices = new ArrayList<Device>();
        if (CollectionUtils.isNotEmpty(devices)) {
            int size = devices.size();
            Device device;
            for (int i = 0; i < size; i++) {
                device = devices.get(i);
                // Devices of type MIXPAD or type 128 are excluded from this screen.
                if (device.getDeviceType() == DeviceType.MIXPAD ||
                        device.getDeviceType() == 128) {
                    unsupportedDevices.add(device);
                }
            }
            if (CollectionUtils.isNotEmpty(unsupportedDevices)) {
                for (Device device1 : unsupportedDevices) {
                    devices.remove(device1);
                }
                unsupportedDevices.clear();
            }
        }
        return devices;
    }

    /**
     * Index 0 is the floor tab and 1 the room tab; the tab text goes back to its default title and
     * the checked row is cleared with -1.
     */
    public void onTabSelected(int index) {
        filterMenu.resetTabText(filterTitles, index);
        switch (index) {
            case 0:
                //楼层
                floorAdapter.setCheckItem(-1);
                floorAdapter.notifyDataSetChanged();
                break;
            case 1:
                //房间
                roomAdapter.setCheckItem(-1);
                roomAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 加载房间列表
     */
    public void loadRooms() {
        // Lists the rooms of the selected floor, which may be null, for the current family.
        rooms = RoomFloorManager.getInstance().getRoomsOfFloor(selectedFloor, currentFamilyId);
        // A new adapter on each call, so any earlier checked room row is lost.
        roomAdapter = new ListDeviceAuthorityItemAdapter<Room>(this, rooms);
        roomListView.setAdapter(roomAdapter);
    }

    /**
     * 更新设备列表
     *
     * @param needUpdateRoom true:需要更新房间列表数据，否则不需要
     */
    private void updateDeviceList(boolean needUpdateRoom) {
        // Floor and room chosen gives that room; only a floor gives every room on it; only a room
        // gives that room; with neither chosen, devices keeps its previous value.
        List<String> roomIds;
        if (selectedFloor != null) {
            if (selectedRoom != null && !StringUtil2.isEmpty(selectedRoom.getRoomId())) {
                devices = getDevicesInRoom(selectedRoom.getRoomId());
            } else {
                roomIds = RoomDao.getInstance().getRoomIdsByFloorId(selectedFloor.getFloorId());
                devices = getDevicesInRooms(roomIds);
            }
        } else {
            if (selectedRoom != null && !StringUtil2.isEmpty(selectedRoom.getRoomId())) {
                devices = getDevicesInRoom(selectedRoom.getRoomId());
            }
        }
        //处理设备列表数据
        if (devices != null && devices.size() > 0) {
            // Unsupported types are removed only for a non-empty result. An empty or null result
            // hides the list and leaves the adapter's earlier data in place.
            devices = removeUnsupportedDevices(devices);
            deviceListView.setVisibility(View.VISIBLE);
            deviceAdapter.setData(devices);
        } else {
            deviceListView.setVisibility(View.GONE);
        }
        //楼层发生改变,需要重载房间数据
        if (needUpdateRoom) {
            loadRooms();
        }
    }

    /**
     * Keeps a device only if it is not MIXPAD and its model is not flagged unsupported, then
     * applies the shared list filter.
     */
    private List<Device> getDevicesInRoom(String roomId) {
        List<Device> deviceList = new ArrayList<>();
        List<Device> zenlavexDevices = deviceDao.getDevicesByRoom(currentFamilyId, roomId);
        for (Device device : zenlavexDevices) {
            //过滤掉不支持或者无法适配的设备
            if (device.getDeviceType() != DeviceType.MIXPAD &&
                    !DeviceCapabilityChecker.isUnsupported(device.getModel())) {
                deviceList.add(device);
            }
        }
        List<Device> devices = DeviceListUtil.filterDevices(deviceList);
        // The DAO's list is cleared once the kept devices have been copied into deviceList.
        zenlavexDevices.clear();
        return devices;
    }

    private List<Device> getDevicesInRooms(List<String> roomIds) {
        // Returns null for null or empty ids, which updateDeviceList treats as no devices. Blank
        // ids are skipped.
        if (roomIds != null && roomIds.size() > 0) {
            List<Device> deviceList = new ArrayList<>();
            List<Device> roomDeviceList;
            for (String roomId : roomIds) {
                if (!StringUtil2.isEmpty(roomId)) {
                    roomDeviceList = getDevicesInRoom(roomId);
                    if (roomDeviceList != null && roomDeviceList.size() > 0) {
                        deviceList.addAll(roomDeviceList);
                    }
                }
            }
            return deviceList;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open filter menu; only a press with the menu closed
        // leaves the screen.
        if (filterMenu.isShowing()) {
            filterMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the devices field. The adapter is fed this same list, whether it
        // came from the background load or a filter pick.
        final Device device = devices.get(position);
        if (device != null) {
            // Velravik models need a remote device lookup first; the dialog stays up until either
            // callback fires.
            if (DeviceCapabilityChecker.isVelravik(device.getModel())) {
                //Open Velravik Setting
                showDialog();
                new VelravikDeviceHelper().openSetting(device, new VelravikDeviceHelper
                        .VelravikDeviceCallback() {
                    @Override
                    public void onSuccess(com.velravik.sdk.platform.entity.device.Device velravikDevice) {
                        dismissDialog();
                        openVelravikSetting(velravikDevice, device);
                    }

                    @Override
                    public void onFailure() {
                        dismissDialog();
                    }
                });
            } else {
                Intent intent = new Intent();
                intent.putExtra("device", device);
                intent.setClass(this, BaseDeviceSettingActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * The fragment name tells VelravikSettingActivity which screen to host; the local device goes
     * along as an extra.
     */
    private void openVelravikSetting(com.velravik.sdk.platform.entity.device.Device remoteDevice, Device device) {
        Intent intent = new Intent();
        intent.setClass(this, VelravikSettingActivity.class);
        intent.putExtra("fragment_name", VelravikSettingFragment.class.getSimpleName());
        intent.putExtra("device", device);
        ActivityJumpUtil.jumpAct(this, VelravikSettingActivity.class, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending load results so handleMessage does not touch views after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
