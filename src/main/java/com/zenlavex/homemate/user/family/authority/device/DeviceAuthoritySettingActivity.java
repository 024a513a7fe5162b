/*
 * Lets the user pick which of a family's devices a member may use, through a checkable device list
 * filtered by floor and room in a drop-down menu. onCreate reads the starting choices from the
 * intent into deviceListSelectStateMap. init loads floors, rooms and devices, and seeds
 * checkedDevices from that map. Each tap on a row toggles both the list and the map, and floor or
 * room picks rebuild the shown list through resetDeviceListData while allDevices keeps the full
 * set. On save, mode 2 sends only the changed devices to the server; any other mode returns the
 * updated list of unauthorized devices as the activity result.
 */
package com.zenlavex.homemate.user.family.authority.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.bo.AppProductTypeLanguage;
import com.zenlavex.homemate.bo.AuthorityChangeDevice;
import com.zenlavex.homemate.bo.AuthorityDevice;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.AppProductTypeDao;
import com.zenlavex.homemate.dao.AppProductTypeLanguageDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.device.bind.adapter.DevicesSelectAdapter;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyAuthroityDeviceEvent;
import com.zenlavex.homemate.model.family.AuthroityDeviceModel;
import com.zenlavex.homemate.model.family.ModifyDeviceAuthority;
import com.zenlavex.homemate.roomfloor.manager.RoomManagerDao;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceSort;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.FloorAndRoomTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DeviceFilterMenu;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description：（添加设备权限列表）
 **/

public class DeviceAuthoritySettingActivity extends BaseActivity implements DevicesSelectAdapter.DeviceItemClickListener {

    /**
     * Created on the first save in mode 2 and reused for later saves; onDestroy stops its request.
     */
    private ModifyDeviceAuthority modifyDeviceAuthority;
    public static final int SETTING_AUTHORITY_DEVICE_CODE = 101;
    private ListView roomListView;
    private TextView emptyList;
    private TextView deviceCount;
    private Floor currentSelectFloor;
    private Room currentSelectRoom;
    private AuthroityDeviceModel currentSelectType;
    /**
     * Room ids the member has no access to; rooms in this list and their devices are left out of
     * every list on this screen.
     */
    private ArrayList<String> noAuthorityRoomList;
    private List<Floor> floorList;
    private DevicesSelectAdapter mDeviceSelectAdapter;
    private List<Room> roomList;
    private List<AuthroityDeviceModel> productTypeList;
    /**
     * Cleared when the family has exactly one floor, which drops the floor tab and its popup.
     */
    private boolean isShowFloor = true;
    private String currentFamilyId;
    private ArrayList<String> headers = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    private ListDeviceAuthorityItemAdapter prodectListAdapter;
    private ListDeviceAuthorityItemAdapter floorListAdapter;
    private ListDeviceAuthorityItemAdapter roomListAdapter;
    private DeviceDao mDeviceDao;
    DeviceFilterMenu deviceFilterMenu;
    NavigationBar navigationBar;
    /**
     * Passed to DevicesSelectAdapter on every refresh; nothing in this class adds entries to it.
     */
    private LinkedHashMap<String, List<Device>> subDeviceMap = new LinkedHashMap<>();
    /**
     * Devices currently ticked, matched by device id rather than by object; a ticked device counts
     * as authorized.
     */
    private ArrayList<Device> checkedDevices = new ArrayList<>();
    /**
     * The list currently shown, replaced on every floor or room pick.
     */
    private List<Device> devices;
    /**
     * Every device in the accessible rooms, loaded once in init and never filtered, so
     * saveDeviceAuthorityResult can judge devices that the current filter hides.
     */
    private List<Device> allDevices;
    private Button saveBtn;
    private RelativeLayout listViewLayout;
    private List<Integer> notShowDeviceType;
    private String memberUserId;
    /**
     * 2 means the intent carries the server's AuthorityDevice list and saving calls the server;
     * any other value means it carries a list of unauthorized devices and saving returns a result.
     */
    private int fromType = 0;
    private ArrayList<AuthorityDevice> netDataAuthorityDeviceList;
    /**
     * Device id to ticked state, seeded from the intent and updated on every toggle;
     * getChangeStateDeviceList compares it with the server data.
     */
    private HashMap<String, Boolean> deviceListSelectStateMap = new HashMap<>();
    private ArrayList<Device> noAuthroityDeviceList = new ArrayList<>(); //无权限设备列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_authority_setting_activity);
        // The same extra key holds a different list type depending on this mode, so the cast below
        // must match fromType.
        fromType = getIntent().getIntExtra("room_authroity_select_type_type" ,0);
        if(fromType == 2){
            Serializable serializable = getIntent().getSerializableExtra("family_authroity_device_list_key");
            if(null != serializable){
                netDataAuthorityDeviceList = (ArrayList<AuthorityDevice>)serializable;
                if(netDataAuthorityDeviceList.size()>0){
                    for(AuthorityDevice authorityDevice : netDataAuthorityDeviceList){
                        if(authorityDevice != null){
                            // An isAuthorized of 1 maps to ticked; any other value maps to
                            // unticked.
                            deviceListSelectStateMap.put(authorityDevice.deviceId,authorityDevice.isAuthorized == 1 ? true:false);
                        }
                    }
                }
            }
        }else{
            Serializable serializable = getIntent().getSerializableExtra("family_authroity_device_list_key");
            if(null != serializable){
                noAuthroityDeviceList = (ArrayList<Device>)serializable;
                if(noAuthroityDeviceList != null && noAuthroityDeviceList.size()>0){
                    for(Device device : noAuthroityDeviceList ){
                        if(device != null){
                            // Every device the caller lists as unauthorized starts unticked;
                            // devices not listed are ticked later by converSelectDeviceByNetData.
                            deviceListSelectStateMap.put(device.getDeviceId(),false);
                        }
                    }
                }
            }
        }

        Serializable roomSerializable = getIntent().getSerializableExtra("family_authroity_room_list_key");
        if (roomSerializable != null) {
           noAuthorityRoomList = (ArrayList<String>) roomSerializable;
        }
        memberUserId = getIntent().getStringExtra("userId");
        currentFamilyId = getIntent().getStringExtra("family_id_key");
        // Without a family id the screen closes before init, so no view or adapter is set up.
        if (StringUtil.isEmpty(currentFamilyId)) {
            finish();
        } else {
            // Must be set before init, because filterNoShowDevice and getDeviceTypeSQL read it
            // while the first lists load.
            notShowDeviceType = DeviceUtil.getAuthorityNotShowDeviceTypes();
            init();
        }
    }

    private void init() {
        mDeviceDao = DeviceDao.getInstance();
        floorList = FloorDao.getInstance().selAllFloors(currentFamilyId);
        // With exactly one floor, that floor is preselected, so resetDeviceListData always takes
        // its floor branch and the room list covers only that floor.
        if (floorList != null && floorList.size() == 1) {
            isShowFloor = false;
            currentSelectFloor = floorList.get(0);
        }

        // headers and popupViews are filled in the same order so tab i opens popup i; without the
        // floor tab the room tab is index 0.
        if (isShowFloor == true) {
            headers.add(getString(R.string.family_device_authority_type_floor));
        }
        headers.add(getString(R.string.family_device_authority_type_room));

        // 类型赛选列表数据
        deviceFilterMenu = (DeviceFilterMenu) findViewById(R.id.dropDownMenu);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);

        // 第一个弹出选择楼层列表
        ListView floorListView = new ListView(this);
        floorListView.setDividerHeight(0);
        floorListAdapter = new ListDeviceAuthorityItemAdapter<Floor>(DeviceAuthoritySettingActivity.this, floorList);
        floorListView.setAdapter(floorListAdapter);

        // 第二个弹出房间列表
        roomListView = new ListView(this);
        roomListView.setDividerHeight(0);
        // Builds roomListAdapter on this first call, before the room click listener can use it.
        notifyRoomListData();

        // 设备类型列表
        productTypeList = getDeviceTypeList();
        ListView devieTypeList = new ListView(this);
        devieTypeList.setDividerHeight(0);
        prodectListAdapter = new ListDeviceAuthorityItemAdapter<AuthroityDeviceModel>(DeviceAuthoritySettingActivity.this, productTypeList);
        devieTypeList.setAdapter(prodectListAdapter);

        if (isShowFloor == true) {
            popupViews.add(floorListView);
        }
        popupViews.add(roomListView);

        // 楼层弹出列表点击事件
        floorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                floorListAdapter.setCheckItem(position);
                if (floorList != null && floorList.size() > 0) {
                    Floor floor = floorList.get(position);
                    if (floor != null) {
                        // A room picked earlier may not be on the new floor, so the room choice
                        // and the room tab are reset before the floor changes.
                        if (currentSelectRoom != null) {
                            currentSelectRoom = null;
                            resetTabTextDefault(1);
                        }
                        currentSelectFloor = floor;
                        deviceFilterMenu.setTabText(floor.getFloorName());
                        // true also reloads the room popup for the new floor.
                        resetDeviceListData(true);
                    }
                }
                // The menu closes even when the floor list is empty.
                deviceFilterMenu.closeMenu();

            }
        });

        // 房间弹出列表点击事件
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                roomListAdapter.setCheckItem(position);
                if (roomList != null && roomList.size() > 0) {
                    Room room = roomList.get(position);
                    if (room != null) {
                        currentSelectRoom = room;
                        deviceFilterMenu.setTabText(room.getRoomName());
                        // false keeps the room popup as it is, since the floor has not changed.
                        resetDeviceListData(false);
                    }
                }
                deviceFilterMenu.closeMenu();
            }
        });

        // 设备类型点击事件
        devieTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                prodectListAdapter.setCheckItem(position);
                if (productTypeList != null && productTypeList.size() > 0) {
                    AuthroityDeviceModel projuctType = productTypeList.get(position);
                    if (projuctType != null) {
                        currentSelectType = projuctType;
                        deviceFilterMenu.setTabText(projuctType.getProductName());
                        resetDeviceListData(false);
                    }
                }
                deviceFilterMenu.closeMenu();
            }
        });

        // 设置设备列表视图部分
        List<String> rooms = RoomDao.getInstance().selFamilyAllRoomIds(currentFamilyId);
        // Two separate loads give two separate lists, so replacing devices later leaves allDevices
        // untouched.
        devices = getAllDeviceListFilterSort(rooms, null);
        allDevices = getAllDeviceListFilterSort(rooms, null);
        // Runs before the adapter is built so the first draw shows the starting ticks.
        converSelectDeviceByNetData(devices);
        View contentView = getLayoutInflater().inflate(R.layout.device_authority_devicelist_activity, null);
        ListView listView = (ListView) contentView.findViewById(R.id.devices_lv);
        listViewLayout = (RelativeLayout) contentView.findViewById(R.id.show_list_layout);
        emptyList = (TextView) contentView.findViewById(R.id.empty_text);
        deviceCount = (TextView) contentView.findViewById(R.id.device_count);
        saveBtn = (Button)contentView.findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's effect depends on the mode read in onCreate.
                if(fromType == 2){
                    startModifyAuthroityDevice();
                }else{
                    saveDeviceAuthorityResult();
                }
            }
        });
        if (devices != null && devices.size() > 0) {
            listViewLayout.setVisibility(View.VISIBLE);
            emptyList.setVisibility(View.GONE);
            deviceCount.setText(getResources().getString(R.string.family_device_authority_device_count, String.valueOf(devices.size())));
            // The adapter is created only here, when the first load is not empty;
            // resetDeviceListData and deviceCheckChage refresh this instance.
            mDeviceSelectAdapter = new DevicesSelectAdapter(DeviceAuthoritySettingActivity.this, devices, checkedDevices, null, "allRoom", subDeviceMap, this, 2);
            mDeviceSelectAdapter.setIsCheckmDeviceIrCodes(false);
            listView.setAdapter(mDeviceSelectAdapter);
        } else {
            emptyList.setVisibility(View.VISIBLE);
            listViewLayout.setVisibility(View.GONE);
        }

        // The device list view becomes the content shown under the filter tabs.
        deviceFilterMenu.setDeviceFilterMenu(headers, popupViews, contentView);
    }

    /**
     * 得到设备类型列表
     */
    public List<AuthroityDeviceModel> getDeviceTypeList() {
        List<AuthroityDeviceModel> deviceModels = new ArrayList<>();
        AppProductTypeDao appProductTypeDao = new AppProductTypeDao();
        // Product types are looked up for the phone's language first, then for the app's default
        // language if that gives none.
        List<AppProductType> appProductTypes = appProductTypeDao.getProductTypes(Constant.SOURCE, PhoneUtil.getLocalLanguage(mAppContext), AppTool.getAppVersionCode(mAppContext), 1);
        if (CollectionUtils.isEmpty(appProductTypes)) {
            appProductTypes = appProductTypeDao.getProductTypes(Constant.SOURCE, PhoneUtil.getAppSettingDefaultLanguage(), AppTool.getAppVersionCode(mAppContext), 1);
        }
        AppProductTypeLanguageDao appProductTypeLanguageDao = new AppProductTypeLanguageDao();
        for (AppProductType appProductType : appProductTypes) {
            // Each type's display text falls back the same way: local language first, then the
            // default language.
            AppProductTypeLanguage appProductTypeLanguage = appProductTypeLanguageDao.getProductTypeLanguage(appProductType.getProductNameId(), PhoneUtil.getLocalLanguage(mAppContext));
            if (appProductTypeLanguage == null) {
                appProductTypeLanguage = appProductTypeLanguageDao.getProductTypeLanguage(appProductType.getProductNameId(), PhoneUtil.getAppSettingDefaultLanguage());
            }
            // Types without a display name or device type are skipped; a custom name, when set,
            // takes the place of the localized name.
            if (appProductTypeLanguage != null && !TextUtils.isEmpty(appProductTypeLanguage.getProductName())) {
                if (!StringUtil.isEmpty(appProductTypeLanguage.getDeviceType())) {
                    AuthroityDeviceModel deviceModel = new AuthroityDeviceModel();
                    if (!StringUtil.isEmpty(appProductType.getCustomName())) {
                        deviceModel.setProductName(appProductType.getCustomName());
                    } else {
                        deviceModel.setProductName(appProductTypeLanguage.getProductName());
                    }
                    deviceModel.setId(appProductTypeLanguage.getId());
                    deviceModel.setDeviceType(appProductTypeLanguage.getDeviceType());
                    deviceModels.add(deviceModel);
                }
            }
        }
        return deviceModels;
    }


    /**
     * 根据设置最后保存的权限来设置当前设备的权限
     */
    public void converSelectDeviceByNetData(List<Device> devices){
        if(devices != null && devices.size()>0){
            for(Device device : devices){
                if(device != null){
                    // Devices absent from the map default to ticked. Example: map {A:false,
                    // B:true} with devices A, B, C ticks B and C.
                    if(deviceListSelectStateMap.containsKey(device.getDeviceId())){
                        boolean isSelect = deviceListSelectStateMap.get(device.getDeviceId());
                        if(isSelect){
                            // Appends to checkedDevices without clearing it; init calls this once,
                            // on the first load.
                            checkedDevices.add(device);
                        }
                    }else{ //如果特定设备没有做任何设置说明 默认为有权限
                        checkedDevices.add(device);
                    }
                }
            }
        }
    }

    /**
     * 得到改变了的设备列表数据
     */
    public List<AuthorityChangeDevice> getChangeStateDeviceList(){
        List<AuthorityChangeDevice> changeListData = new ArrayList<>();
        if(netDataAuthorityDeviceList != null && netDataAuthorityDeviceList.size()>0){
            for(AuthorityDevice authorityDevice : netDataAuthorityDeviceList){
                if(authorityDevice != null){
                    String deviceId = authorityDevice.deviceId;
                    if(StringUtil.isEmpty(deviceId)){
                        continue;
                    }
                    // Only devices in the server list are compared, so a device toggled here but
                    // absent from that list is not sent.
                    if(deviceListSelectStateMap.containsKey(deviceId)){
                        //如果服务器数据权限跟新的保存数据不一致，把新数据保存到另一个队列里面
                        boolean isAuthority = authorityDevice.isAuthorized == 1 ? true:false;
                        boolean isSelect = deviceListSelectStateMap.get(deviceId);
                        // Example: server isAuthorized 1 and the user unticked the device, so the
                        // map holds false and one entry with false is added; an unchanged device
                        // adds nothing.
                        if(isAuthority !=isSelect ){
                            AuthorityChangeDevice changeDevice = new AuthorityChangeDevice();
                            changeDevice.setDeviceId(deviceId);
                            changeDevice.setIsAuthorized(deviceListSelectStateMap.get(deviceId));
                            changeListData.add(changeDevice);
                        }
                    }
                }
            }
        }

        return  changeListData;
    }


    /**
     * 设置当前权限选择结果
     */
    public void saveDeviceAuthorityResult(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Each device in allDevices is checked by id against checkedDevices, whatever filter is on
        // screen.
        if(allDevices != null && allDevices.size()>0){
            for(Device device :allDevices){
                if(device != null){
                    boolean isChecked = false;
                    for(Device checkDevice : checkedDevices){
                        if(checkDevice != null && checkDevice.getDeviceId().equals(device.getDeviceId())){
                            isChecked = true;
                        }
                    }
                    // Unticked devices are added once, ticked ones removed; entries for devices
                    // outside allDevices, such as those in inaccessible rooms, stay as the caller
                    // sent them.
                    if(!isChecked){
                        if(!noAuthroityDeviceList.contains(device)){
                            noAuthroityDeviceList.add(device);
                        }
                    }else{
                        if(noAuthroityDeviceList.contains(device)){
                            noAuthroityDeviceList.remove(device);
                        }
                    }
                }
            }
        }
        // Returned under the same key onCreate reads, so the caller can pass this list back in on
        // the next visit.
        bundle.putSerializable("family_authroity_device_list_key", noAuthroityDeviceList);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void resetTabTextDefault(int position) {
        // Restores the tab's header text, then passes -1 to the matching adapter: 0 is floor, 1 is
        // room, 2 is type.
        deviceFilterMenu.resetTabText(headers, position);
        switch (position) {
            case 0:
                floorListAdapter.setCheckItem(-1);
                floorListAdapter.notifyDataSetChanged();
                break;
            case 1:
                roomListAdapter.setCheckItem(-1);
                roomListAdapter.notifyDataSetChanged();
                break;
            case 2:
                prodectListAdapter.setCheckItem(-1);
                prodectListAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open filter popup instead of leaving the screen.
        if (deviceFilterMenu.isShowing()) {
            deviceFilterMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }


    private List<Device> getDeviceListByRoomIdFilterSort(String roomId, String deviceTypeSql) {
        // Loads one room's devices with the optional type clause and the shared sort order, then
        // drops hidden devices and applies the home sort.
        List<Device> deviceList = mDeviceDao.getDevicesByRoom(currentFamilyId, roomId, deviceTypeSql, DeviceUtil.getOrderBySQL(), true);
        return DeviceSort.sortHomeDevices(filterNoShowDevice(deviceList));
    }

    private List<Device> getAllDeviceListFilterSort(List<String> rooms, String deviceTypeSql) {
        // Returns null when there are no room ids and a list, possibly empty, otherwise; callers
        // show the empty text in both cases.
        List<Device> list = null;
        if (rooms != null && rooms.size() > 0) {
            // 过滤掉不用显示的房间列表
            List<String> list1 = filterNoAuthroityRoomList(rooms);
            list = new ArrayList<>();
            for (String roomId : list1) {
                if (!StringUtil.isEmpty(roomId)) {
                    List<Device> roomDeviceList = getDeviceListByRoomIdFilterSort(roomId, deviceTypeSql);
                    if (roomDeviceList != null && roomDeviceList.size() > 0) {
                        list.addAll(roomDeviceList);
                    }
                }
            }
        }
        return list;
    }


    private List<Device> filterNoShowDevice(List<Device> deviceList) {
        if (deviceList != null && deviceList.size() > 0) {
            // Removes devices in place. A device goes when its type is in notShowDeviceType or
            // when ProductManager.isMultipleMainDevice returns false for it.
            for (int i = 0; i < deviceList.size(); i++) {
                Device device = deviceList.get(i);
                if (device != null && notShowDeviceType != null &&
                        notShowDeviceType.contains(device.getDeviceType()) ||
                        !ProductManager.isMultipleMainDevice(device, false)) {
                    deviceList.remove(device);
                    // Stepping i back after a removal keeps the next element, which has shifted
                    // into slot i, from being skipped.
                    i--;
                }
            }
        }
        return deviceList;
    }


    private List<String> filterNoAuthroityRoomList(List<String> rooms) {
        if (rooms != null && rooms.size() > 0) {
            // Edits the passed list in place; i is stepped back after each removal for the same
            // reason as in filterNoShowDevice.
            for (int i = 0; i < rooms.size(); i++) {
                String roomId = rooms.get(i);
                if (noAuthorityRoomList != null && !StringUtil.isEmpty(roomId) && noAuthorityRoomList.contains(roomId)) {
                    rooms.remove(roomId);
                    i--;
                }
            }
        }
        return rooms;
    }

    // 获取roomId的Sql
    public String getRoomIdSql(List<String> rooms) {
        // Builds a comma-separated list of quoted room ids for a SQL IN clause. Empty ids and
        // default-room ids are not listed one by one; FloorAndRoomTool's default-room clause is
        // appended once instead.
        StringBuffer stringBuffer = new StringBuffer();
        if (rooms != null && rooms.size() > 0) {
            boolean isExitsDefaultRoom = false;
            List<String> notDefaultRoomList = new ArrayList<>();
            for (String roomId : rooms) {
                if (!TextUtils.isEmpty(roomId) && !FloorAndRoomTool.isDefaultRoom(roomId, currentFamilyId)) {
                    notDefaultRoomList.add(roomId);
                } else {
                    isExitsDefaultRoom = true;
                }
            }
            if (notDefaultRoomList.size() > 0) {
                for (int i = 0; i < notDefaultRoomList.size(); i++) {
                    String roomId = notDefaultRoomList.get(i);
                    if (i == 0) {
                        stringBuffer.append("'" + roomId + "'");
                    } else {
                        stringBuffer.append(",'" + roomId + "'");
                    }
                }
            }
            // Example: rooms [r1, r2, a default room] give 'r1','r2' followed by a comma and the
            // default-room clause; only default rooms give the clause alone.
            if (isExitsDefaultRoom) {
                String defaultRooms = FloorAndRoomTool.getDefaultRoomIdsSql(currentFamilyId);
                if (notDefaultRoomList.size() > 0) {
                    stringBuffer.append(",").append(defaultRooms);
                } else {
                    stringBuffer.append(defaultRooms);
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * @param deviceTypes（所有设备类型）
     */
    public String getDeviceTypeSQL(String deviceTypes) {
        // Turns a comma-separated type string into quoted values for a SQL clause, skipping types
        // in notShowDeviceType. Example: "1,2,3" with 2 hidden gives '1','3'. Empty input returns
        // null.
        int size = 0;
        if (!StringUtil.isEmpty(deviceTypes)) {
            String[] preStr = deviceTypes.split(",");
            size = preStr.length;
            MyLogger.kLog().d("deviceTyps:" + deviceTypes + ",size:" + size);
            if (size > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < size; i++) {
                    String deviceType = preStr[i];
                    int intDeviceType = 0;
                    try {
                        // Text that is not a number is treated as 0 for the hidden-type check, but
                        // the original text is still what gets quoted.
                        intDeviceType = Integer.parseInt(deviceType);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                    // 过滤掉敏感设备
                    if (notShowDeviceType == null || !notShowDeviceType.contains(intDeviceType)) {
                        if (stringBuffer.length() > 0) {
                            stringBuffer.append(",");
                        }
                        stringBuffer.append("'" + deviceType + "'");
                    }
                }
                return stringBuffer.toString();
            }
        }
        return null;
    }


    private void resetDeviceListData(boolean isFloorChange) {
        // The type choice, when present, narrows whichever branch below runs.
        String deviceTypeSql = null;
        if (currentSelectType != null) {
            deviceTypeSql = getDeviceTypeSQL(currentSelectType.getDeviceType());
            MyLogger.kLog().d("deviceTypeSql:" + deviceTypeSql);
        }

        List<Device> deviceList = null;
        // With a floor set: a chosen room loads only that room, otherwise every room on the floor.
        // With no floor: a chosen room, then a chosen type over all family rooms. With none of
        // these the list stays null and the empty text shows.
        if (currentSelectFloor != null) {
            if (currentSelectRoom != null && !StringUtil.isEmpty(currentSelectRoom.getRoomId())) {
                deviceList = getDeviceListByRoomIdFilterSort(currentSelectRoom.getRoomId(), deviceTypeSql);
            } else {
                List<String> rooms = RoomDao.getInstance().selRoomIdsByFloor(currentSelectFloor.getFloorId());
                deviceList = getAllDeviceListFilterSort(rooms, deviceTypeSql);
            }
        } else if (currentSelectRoom != null && !StringUtil.isEmpty(currentSelectRoom.getRoomId())) {
            deviceList = getDeviceListByRoomIdFilterSort(currentSelectRoom.getRoomId(), deviceTypeSql);
        } else if (currentSelectType != null) {
            List<String> rooms = RoomDao.getInstance().selFamilyAllRoomIds(currentFamilyId);
            deviceList = getAllDeviceListFilterSort(rooms, deviceTypeSql);
        }
        // checkedDevices is kept across filter changes, so ticks on devices now hidden are kept
        // for saving.
        this.devices = deviceList;
        if (devices != null && devices.size() > 0) {
            listViewLayout.setVisibility(View.VISIBLE);
            emptyList.setVisibility(View.GONE);
            deviceCount.setText(getResources().getString(R.string.family_device_authority_device_count, String.valueOf(devices.size())));
            mDeviceSelectAdapter.refreshDevices(true, devices, checkedDevices, null, "allRoom", subDeviceMap);
        } else {
            emptyList.setVisibility(View.VISIBLE);
            listViewLayout.setVisibility(View.GONE);
        }
        // Runs after the device list so the room popup matches the floor just chosen.
        if (isFloorChange) {
            notifyRoomListData();
        }
    }

    public void notifyRoomListData(){
        // currentSelectFloor is still null here on the first call when the family has several
        // floors.
        roomList = RoomManagerDao.getInstance().deviceAuthroityGetRoomList(currentSelectFloor, currentFamilyId);
        if (roomList != null && roomList.size() > 0) {
            for (int i = 0; i < roomList.size(); i++) {
                Room room = roomList.get(i);
                // Drops inaccessible rooms in place, stepping i back after each removal so no room
                // is skipped.
                if (room != null && !StringUtil.isEmpty(room.getRoomId()) && noAuthorityRoomList != null && noAuthorityRoomList.contains(room.getRoomId())) {
                    roomList.remove(room);
                    i--;
                }
            }
        }
        // The first call, from init, creates the adapter; later calls reuse it with the new data.
        if (roomListAdapter == null) {
            roomListAdapter = new ListDeviceAuthorityItemAdapter<Room>(DeviceAuthoritySettingActivity.this, roomList);
            roomListView.setAdapter(roomListAdapter);
        } else {
            roomListAdapter.resetListData(roomList);
        }
    }

    @Override
    public void mainDeviceItemClick(View view, Device device) {
        // Main rows and sub-device rows share the toggle and differ only in which checkbox id they
        // flip.
        MyLogger.wlog().i("点击主设备:" + device.getDeviceName());
        deviceCheckChage(view, device, R.id.cbDevice);
    }

    @Override
    public void subDeviceItemClick(View view, Device device) {
        MyLogger.wlog().i("点击子设备：" + device.getDeviceName());
        deviceCheckChage(view, device, R.id.cbSubDevice);
    }

    private void deviceCheckChage(View parent, Device device, int checkBoxId) {
        CheckBox checkBox = (CheckBox) parent.findViewById(checkBoxId);
        // Flips the row's checkbox on screen; the lines below update the data to match.
        checkBox.performClick();
        int pos = -1;
        int size = checkedDevices.size();
        String deviceId = device.getDeviceId();
        // Matches by device id because the clicked device may be a different instance, loaded
        // again by a later filter, from the one stored in checkedDevices.
        for (int i = 0; i < size; i++) {
            if (deviceId.equals(checkedDevices.get(i).getDeviceId())) {
                pos = i;
                break;
            }
        }
        // Toggles the device: present means untick, absent means tick. The map is updated too, so
        // getChangeStateDeviceList sees the change.
        if (pos >= 0) {
            checkedDevices.remove(pos);
            deviceListSelectStateMap.put(device.getDeviceId(),false);
        } else {
            deviceListSelectStateMap.put(device.getDeviceId(),true);
            checkedDevices.add(device);
        }
        // Redraws the current list against the updated ticks.
        mDeviceSelectAdapter.refreshDevices(false, devices, checkedDevices, null, "allRoom", subDeviceMap);
    }

    /**
     * 修改设备权限
     */
    public void startModifyAuthroityDevice() {
        if(modifyDeviceAuthority == null){
            // On a successful result the dialog closes, the screen finishes and a toast shows; on
            // any other result only the dialog closes and the screen stays open.
            modifyDeviceAuthority = new ModifyDeviceAuthority() {
                @Override
                public void onModifyAuthroityDeviceResult(BaseEvent baseEvent) {
                    dismissDialog();
                    if(null != baseEvent){
                        ModifyAuthroityDeviceEvent userEvent = (ModifyAuthroityDeviceEvent)baseEvent;
                        if(userEvent.isSuccess()){
                            finish();
                            ToastUtil.showToast(R.string.operation_success);
                        }
                    }
                }
            };
        }
        showDialog();
        // Only devices whose tick differs from the server data are sent.
        modifyDeviceAuthority.modifyDeviceAuthority(memberUserId,currentFamilyId,getChangeStateDeviceList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any request still running on the shared ModifyDeviceAuthority once the activity is
        // destroyed.
        if(modifyDeviceAuthority != null){
            modifyDeviceAuthority.stopRequestMessage();
        }
    }
}
