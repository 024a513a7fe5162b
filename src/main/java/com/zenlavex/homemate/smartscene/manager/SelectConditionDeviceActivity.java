/*
 * Lists the current family's devices that may serve as a linkage trigger condition, filtered by
 * room and by the conditions already chosen, and passes the chosen device on to a condition
 * screen. onCreate reads the existing conditions from the intent, splits them by priority level
 * and counts those on NXP and low-version hosts. initPage then builds the floor/room popup, whose
 * onRoomSelected callback sets roomId and the title and calls refreshDevices. refreshDevices
 * queries devices by the type set for the "or"/"and" relation, drops those its filter chain
 * rejects and hands the list and flags to the adapter. Clicking a device opens a condition screen
 * for result, and a RESULT_OK reply is passed back to this page's caller before the page finishes.
 */
package com.zenlavex.homemate.smartscene.manager;

import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.DeviceUtil;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.model.bind.scene.LinkageConditionCounter;
import com.zenlavex.homemate.model.bind.scene.SceneConditionHelper;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.roomfloor.util.RoomFloorUtil;
import com.zenlavex.homemate.scenelinkage.EditConditionActivity;
import com.zenlavex.homemate.smartscene.adapter.SelectConditionDeviceAdapter;
import com.zenlavex.homemate.util.ArrayUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.LinkageUtil;
import com.zenlavex.homemate.view.popup.SelectFloorRoomVerticalPopup;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 条件选择设备页面
 */
public class SelectConditionDeviceActivity extends BaseActivity
        implements SelectConditionDeviceAdapter.OnDeviceSelectListener {
    /**
     * Both condition screens started from onDeviceClick use this code, and onActivityResult acts
     * only on replies carrying it.
     */
    private static final int REQUEST_CODE_CONDITION=1; //条件选择页面请求码
    private ImageView backIcon;
    private TextView titleText;
    private View barLayout;
    private ImageView arrowIcon; //箭头
    private RelativeLayout selectRoomLayout; //选择房间、楼层布局
    private SelectFloorRoomVerticalPopup floorRoomPopup; //选择房间、楼层控件
    private LinearLayout emptyLayout; //空内容布局
    private ListView deviceListView; //设备列表
    private ImageView emptyImageView; //空内容图片
    private TextView emptyTextView; //空内容文本
    private List<Device> devices; //设备列表
    private SelectConditionDeviceAdapter adapter; //设备列表适配器
    private DeviceManager deviceManager; //设备管理器
    private String roomId; //房间id
    private String currentFamilyId; //当前家庭id
    /**
     * Created only when the incoming condition list is non-empty; otherwise it stays null and the
     * adapter receives null.
     */
    private List<String> deviceIds; //条件中已有的设备ids
    /**
     * Compared with "or" and "and" only; in refreshDevices any value other than "or", including
     * null, selects the AND device type set.
     */
    private String conditionRelation; //条件关系
    /**
     * Fed only the high-priority list in onCreate; its two counts become hasSameDeviceCondition
     * and hasLinkageCondition.
     */
    private LinkageConditionCounter conditionCounter;
    /**
     * onCreate puts conditions with priority level 0 here and level 1 in the high list; conditions
     * with any other level go in neither.
     */
    private List<LinkageCondition> lowPriorityConditions;
    private List<LinkageCondition> highPriorityConditions;
    private boolean hasSameDeviceCondition = false;
    private boolean hasLinkageCondition = false;
    /**
     * -1 means no delay condition; otherwise it holds the value of a condition with linkage type
     * 9, and if there are several the last one wins.
     */
    private int delayTime = -1; //延时时间
    private List<LinkageCondition> linkageConditions; //联动条件列表
    /**
     * Per-priority counts of conditions whose uid is in nxpUids or lowVersionUids. One condition
     * can raise both counts of its priority.
     */
    int lowPriorityNxpCount = 0;
    int lowPriorityLowVersionCount = 0;
    int highPriorityNxpCount = 0;
    int highPriorityLowVersionCount = 0;
    private boolean selectComplexCondition = false; //选择复合型设备条件
    /**
     * Fetched once in onCreate from LinkageUtil; the filters in refreshDevices test each device's
     * uid against these two lists.
     */
    List<String> nxpUids;
    List<String> lowVersionUids;
    /**
     * Set by refreshDevices when a high-priority event condition sits on a low-version host. It is
     * never reset to false.
     */
    boolean hasLowVersionPriority=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_condition_devices);
        Intent data=getIntent();
        nxpUids= LinkageUtil.getNxpHostUids();
        lowVersionUids=LinkageUtil.getLowVersionHostUids();
        if (data != null) {
            linkageConditions= (List<LinkageCondition>) data.getSerializableExtra("linkageConditions");
            selectComplexCondition=data.getBooleanExtra("select_complex_condition",false);
            conditionRelation = data.getStringExtra("condition_relation");
            // Created even when there are no conditions, so the counter and the later loop over
            // highPriorityConditions get an empty list rather than null.
            highPriorityConditions =new ArrayList<>();
            lowPriorityConditions =new ArrayList<>();
            if (!CollectionUtils.isEmpty(linkageConditions)) {
                deviceIds = new ArrayList<>();
                for (LinkageCondition condition : linkageConditions) {
                    String uid=condition.getUid();
                    int priorityLevel = condition.getPriorityLevel();
                    // Example: a level-1 condition whose uid is in both nxpUids and lowVersionUids
                    // raises highPriorityNxpCount and highPriorityLowVersionCount by one each.
                    if (priorityLevel==1){
                        highPriorityConditions.add(condition);
                        if (nxpUids.contains(uid)){
                            highPriorityNxpCount++;
                        }
                        if (lowVersionUids.contains(uid)){
                            highPriorityLowVersionCount++;
                        }
                    }else if (priorityLevel==0){
                        lowPriorityConditions.add(condition);
                        if (nxpUids.contains(uid)){
                            lowPriorityNxpCount++;
                        }
                        if (lowVersionUids.contains(uid)){
                            lowPriorityLowVersionCount++;
                        }
                    }
                    int linkageType = condition.getLinkageType();
                    //延时条件
                    if (linkageType==9){
                        delayTime=condition.getValue();
                    }
                    String deviceId = condition.getDeviceId();
                    // Conditions without a device id add nothing, so deviceIds can be empty but is
                    // not null once created.
                    if (!TextUtils.isEmpty(deviceId)) {
                        deviceIds.add(deviceId);
                    }
                }
            }
            conditionCounter=new LinkageConditionCounter();
            conditionCounter.count(highPriorityConditions);
            hasSameDeviceCondition=conditionCounter.getSameDeviceConditionCount()>0;
            hasLinkageCondition=conditionCounter.getLinkageConditionCount()>0;
        }
        initPage();
    }

    private void initPage() {
        // Order matters: views must exist before showEmptyHint writes into them and before the
        // popup takes arrowIcon. loadFamilyData sets deviceManager and currentFamilyId, which
        // refreshDevices needs once a room is selected.
        findViews();
        showEmptyHint();
        loadFamilyData();
        setupListeners();
    }

    private void findViews() {
        backIcon = (ImageView) findViewById(R.id.back_iv);
        backIcon.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title_tv);
        barLayout = findViewById(R.id.bar_rl);
        selectRoomLayout = (RelativeLayout) findViewById(R.id.selectRoom_ll);
        // Clicks on this layout reach onClick, which toggles the floor/room popup.
        selectRoomLayout.setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.deviceEmptyLinearLayout);
        arrowIcon = (ImageView) findViewById(R.id.arrow_iv);
        deviceListView = (ListView) findViewById(R.id.devices_lv);
        emptyImageView = (ImageView) findViewById(R.id.deviceEmptyImageView);
        emptyTextView = (TextView) findViewById(R.id.deviceEmptyTextView);
    }

    /**
     * 查询家庭数据
     */
    private void loadFamilyData() {
        currentFamilyId = FamilyManager2.getCurrentFamilyId();
        deviceManager = DeviceManager.getInstance();
        //显示楼层房间下拉列表
        initFloorRoomPopup();
    }

    /**
     * 显示空提示内容
     */
    private void showEmptyHint() {
        // devices is assigned only in refreshDevices, which runs after this, so on the first call
        // the hint text and image are always prepared. They appear only when the empty layout is
        // later attached.
        if (devices == null || devices.size() == 0) {
            String value = getString(R.string.tv_no_condition_device);
            emptyTextView.setText(value);
            emptyImageView.setBackgroundResource(R.drawable.pic_device);
        }
    }

    private void setupListeners() {

    }

    private void release() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.selectRoom_ll:
                //点击布局选择房间、楼层
                if (floorRoomPopup != null) {
                    // Toggles the popup: shows it anchored to barLayout when hidden, otherwise
                    // dismisses it with its animation. Nothing happens if the popup has not been
                    // built.
                    if (!floorRoomPopup.isShowing()) {
                        floorRoomPopup.show(barLayout);
                    } else {
                        floorRoomPopup.dismissAfterAnim();
                    }
                }
                break;
        }
    }

    private void initFloorRoomPopup() {
        // The popup drives the arrow icon it is given. Each room choice comes back through
        // onRoomSelected, which is the only caller of refreshDevices.
        floorRoomPopup = new SelectFloorRoomVerticalPopup(this, arrowIcon, false, true, true, true) {

            @Override
            protected void onRoomSelected(Floor floor, Room room) {
                super.onRoomSelected(floor, room);
                AppLogger.common().debug("onRoomSelected()-floor:" + floor + ",room:" + room);
                String roomName = "";
                String familyId = FamilyManager2.getCurrentFamilyId();
                // 判断是否为一层
                List<Floor> floors = FloorDao.getInstance().getFloors(familyId);
                // True only for exactly one floor; a null floor list takes the multi-floor naming
                // branch.
                boolean isOneFloor = floors != null && floors.size() == 1;
                if (floor != null) {
                    // A non-null floor with a null room leaves roomName empty and roomId
                    // unchanged, yet the list is still refreshed below.
                    if (room != null) {
                        String roomId = room.getRoomId();
                        String floorId = floor.getFloorId();
                        // A room id of "allRoom" or a floor id of "emptyFloor" means all devices.
                        // The title is the room's display name when the family has more than one
                        // room, otherwise the all-room string.
                        if ("allRoom".equals(roomId)
                                || "emptyFloor".equals(floorId)) {
                            //所有设备
                            int roomNum = RoomDao.getInstance().getRoomCount(familyId);
                            if (roomNum > 1) {
                                roomName = RoomFloorUtil.getRoomDisplayName(familyId, room
                                        .getRoomId(), room.getRoomName());
                            } else {
                                roomName = getString(R.string.all_room);
                            }
                            SelectConditionDeviceActivity.this.roomId = room.getRoomId();
                        } else {
                            // Example: with two floors, floor "1F" and room "Bedroom" show as "1F
                            // Bedroom"; with one floor only "Bedroom" is shown.
                            if (isOneFloor) {
                                //只有一层时只显示房间名
                                roomName = RoomFloorUtil.getRoomDisplayName(familyId, room
                                        .getRoomId(), room.getRoomName());
                            } else {
                                //多层时显示楼层名和房间名
                                roomName = floor.getFloorName() + " " +
                                        RoomFloorUtil.getRoomDisplayName(familyId, room.getRoomId(), room.getRoomName());
                            }
                            SelectConditionDeviceActivity.this.roomId = room.getRoomId();
                        }
                    }
                } else {
                    //所有设备
                    SelectConditionDeviceActivity.this.roomId = "allRoom";
                    roomName = getString(R.string.all_room);
                    arrowIcon.setVisibility(View.VISIBLE);
                }
                // The title and device list are refreshed on every selection, so filters are
                // re-run against fresh query results each time.
                titleText.setText(roomName);
                refreshDevices();
            }

        };
    }

    /**
     * 查询所有房间设备
     */
    private void refreshDevices() {
        // When the family has no device at all, only the empty layout is attached; devices and the
        // adapter are left untouched.
        boolean noDevice = deviceManager.hasNoDevice(currentFamilyId);
        if (noDevice) {
            //添加通用空视图
            ((ViewGroup) deviceListView.getParent()).removeView(emptyLayout);
            ((ViewGroup) deviceListView.getParent()).addView(emptyLayout);
            deviceListView.setEmptyView(emptyLayout);
        } else {
            //查询所有房间设备
            String typeId="or".equals(conditionRelation)?ArrayUtil.getOrConditionDeviceTypes() : ArrayUtil.getAndConditionDeviceTypes();
            AppLogger.scene().info("mCurrentRoomId:" + roomId);
            // An empty or null roomId is treated like "allRoom" and queries every room.
            if (!TextUtils.isEmpty(roomId)
                    && !"allRoom".equals(roomId)) {
                devices = RoomFloorUtil.getRoomDevices(familyId, roomId, typeId,
                        null, true, false, false, false);
            } else {
                List<String> roomIds = RoomDao.getInstance().getRoomIds(currentFamilyId);
                devices = RoomFloorUtil.getRoomsDevices(familyId, roomIds, typeId,
                        null, null, true, false, false, false);
            }
            // An empty list keeps the iterator and the adapter working when the query returns
            // null.
            if (devices == null) {
                devices = new ArrayList<Device>();
            }
            //过滤无效条件设备
            boolean hasNewerHost=false;
            boolean hasOlderHost=false;
            boolean hasComplexLinkage=false;
            if (!CollectionUtils.isEmpty(linkageConditions)){
                for (LinkageCondition linkageCondition:linkageConditions) {
                    String uid=linkageCondition.getUid();
                    int linkageType=linkageCondition.getLinkageType();
                    if (!hasNewerHost){
                        hasNewerHost=LinkageUtil.isNewerHost(uid);
                    }
                    if (!hasOlderHost){
                        hasOlderHost=LinkageUtil.isOlderHost(uid);
                    }
                    if (!hasComplexLinkage&&linkageType!=1
                            &&linkageType!=2&&linkageType!=9){
                        hasComplexLinkage=true;
                    }
                }
            }
            //首先条件中是否有低版本主机的事件性条件
            if (highPriorityLowVersionCount>0){
                loop:for (LinkageCondition linkageCondition:highPriorityConditions){
                    if (SceneConditionHelper.isEventCondition(linkageCondition)&&lowVersionUids.contains(linkageCondition.getUid())){
                        hasLowVersionPriority=true;
                        break loop;
                    }
                }
            }
            // Each device is dropped by the first rule that matches; continue skips the remaining
            // rules. The order is relied on: the newer-host branch always ends with continue, so
            // the older-host rules run only when no condition is on a newer host.
            Iterator<Device> iterator = devices.iterator();
            while (iterator.hasNext()) {
                Device device = iterator.next();
                String uid = device.getUid();
                // Small round ALLONE devices are never offered.
                if (device.getDeviceType() == DeviceType.ALLONE
                        && DeviceCapabilityChecker.isSmallRoundDevice(device)) {
                    AppLogger.scene().warn("小圆不支持作为联动启动条件:" + device);
                    iterator.remove();
                    continue;
                }
                // A BLE lock stays only if its model is hostless or a host exists for its uid.
                if (device.getDeviceType() == DeviceType.BLE_LOCK
                        && !DeviceCapabilityChecker.getInstance().isHostlessLockModel(device.getModel())
                        && !DeviceCapabilityChecker.hasHost(getApplicationContext(), uid)) {
                    AppLogger.scene().warn("T1门锁未添加主机，不支持作为联动启动条件:" + device);
                    iterator.remove();
                    continue;
                }
                // This fresh-air rule applies only under the "or" relation.
                if (DeviceCapabilityChecker.getInstance().isOrHiddenFreshAir(device)&&"or".equals(conditionRelation)) {
                    AppLogger.scene().warn("首先隐藏兰舍品牌的新风（然后不隐藏）:" + device);
                    iterator.remove();
                    continue;
                }
                if (DeviceUtil.isCurtain(device.getDeviceType())
                        && DeviceCapabilityChecker.isRfDevice(device)) {
                    //过滤rf窗帘
                    AppLogger.scene().warn("rf窗帘不支持作为联动启动条件:" + device);
                    iterator.remove();
                    continue;
                }
                // NXP host devices go once any condition has a type outside 1, 2 and 9.
                if (hasComplexLinkage&&nxpUids.contains(uid)){
                    AppLogger.scene().warn("有条件时过滤掉nxp主机设备:"+device);
                    iterator.remove();
                    continue;
                }
                boolean isEventDevice = SceneConditionHelper.isEventDevice(device);
                // Under "and", event devices on low-version hosts are removed.
                if ("and".equals(conditionRelation)&& isEventDevice&&lowVersionUids.contains(uid)){
                    AppLogger.scene().warn("然后中过滤掉低版本事件性设备:"+device);
                    iterator.remove();
                    continue;
                }
                // Under "or" with a low-version high-priority condition, non-event low-version
                // devices go. When hasLowVersionPriority is also set, the next rule removes the
                // event ones too, so no low-version device remains.
                if ("or".equals(conditionRelation)&&highPriorityLowVersionCount>0&&lowVersionUids.contains(uid)&&!isEventDevice){
                    AppLogger.scene().warn("首先中过滤掉低版本非事件性设备:"+device);
                    iterator.remove();
                    continue;
                }
                if ("or".equals(conditionRelation)&& hasLowVersionPriority &&isEventDevice&&lowVersionUids.contains(uid)) {
                    AppLogger.scene().warn("然后中有低版本事件性条件，首先中过滤掉低版本事件性设备:"+device);
                    iterator.remove();
                    continue;
                }
                boolean isStatusDevice = SceneConditionHelper.isStatusDevice(device);
                // Regardless of relation, status devices and MixPads on low-version hosts are
                // removed.
                if (lowVersionUids.contains(uid)&&(isStatusDevice||device.getDeviceType()==DeviceType.MIXPAD)){
                    AppLogger.scene().warn("mixpad或设备主机版本低,过滤掉状态型设备:"+device);
                    iterator.remove();
                    continue;
                }
                // In complex-condition mode only devices SceneConditionHelper calls complex stay.
                if (selectComplexCondition&&!SceneConditionHelper.isComplexDevice(device)){
                    AppLogger.scene().warn("当前选择复合型设备，过滤掉非复合型设备条件:"+device);
                    iterator.remove();
                    continue;
                }
                // With a newer host among the conditions, only low-version devices are removed;
                // all others are kept and skip the older-host checks.
                if (hasNewerHost){
                    if (lowVersionUids.contains(uid)){
                        AppLogger.scene().warn("有高版本主机设备时移除低版本主机设备条件:"+device);
                        iterator.remove();
                    }
                    continue;
                }
                // With an older host among the conditions, MixPads, newer-host devices and NXP
                // host devices are removed.
                if (hasOlderHost){
                    if (device.getDeviceType()==DeviceType.MIXPAD){
                        AppLogger.scene().warn("有<4.0版本主机，不支持MixPad:"+device);
                        iterator.remove();
                        continue;
                    }
                    if (LinkageUtil.isNewerHost(uid)){
                        AppLogger.scene().warn("有<4.0版本主机，高版本主机不支持:"+device);
                        iterator.remove();
                        continue;
                    }
                    if (nxpUids.contains(uid)){
                        AppLogger.scene().warn("有支持多版本主机，NXP主机不支持:"+device);
                        iterator.remove();
                    }
                }
            }
            AppLogger.common().debug("refreshAllRoomDevices()-devices:" + devices);
            // The adapter is built once with flags taken from onCreate's data; later refreshes
            // only replace its device list and room id.
            if (adapter == null) {
                adapter = new SelectConditionDeviceAdapter(this, devices, roomId,this);
                adapter.setSelectedDeviceIds(deviceIds);
                adapter.setConditionRelation(conditionRelation);
                adapter.setDelayTime(delayTime);
                adapter.setHasSameDeviceCondition(hasSameDeviceCondition);
                adapter.setSelectComplexCondition(selectComplexCondition);
                adapter.setHasLinkageCondition(hasLinkageCondition);
                adapter.setHasLowVersionPriorityCondition(highPriorityLowVersionCount>0); //首先条件有低版本设备
                adapter.setLowVersionUids(lowVersionUids);
                deviceListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                adapter.updateData(true, devices, roomId);
            }
            //查询结果为空时
            if (CollectionUtils.isEmpty(devices)) {
                //添加通用空视图
                ((ViewGroup) deviceListView.getParent()).removeView(emptyLayout);
                ((ViewGroup) deviceListView.getParent()).addView(emptyLayout);
                deviceListView.setEmptyView(emptyLayout);
            } else {
                if (emptyLayout != null) {
                    ((ViewGroup) deviceListView.getParent()).removeView(emptyLayout);
                }
            }
        }
    }

    @Override
    public void onBarLeftClick(View leftView) {
        release();
        super.onBarLeftClick(leftView);
    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    public void onDeviceClick(View convertView, Device device) {
        AppLogger.action().info("点击设备:"+device.getDeviceName());
        // With exactly one condition type that is an edit type, the device goes straight to
        // EditConditionActivity with that type. Otherwise DeviceSelectConditionActivity gets the
        // device, the complex flag and delayTime. Both screens receive the current conditions and
        // relation and reply under the same request code.
        List<Integer> integers = SceneConditionHelper.getConditionTypes(device);
        Intent intent ;
        if (!CollectionUtils.isEmpty(integers) && integers.size() ==1){
            int type=integers.get(0);
            if (SceneConditionHelper.isEditConditionType(type)){
                intent=new Intent(getApplicationContext(),EditConditionActivity.class);
                intent.putExtra("device",device);
                intent.putExtra("linkageConditions", (Serializable) linkageConditions);
                intent.putExtra("condition_relation",conditionRelation);
                intent.putExtra("IntelligentSceneConditionType",type);
                startActivityForResult(intent,REQUEST_CODE_CONDITION);
                return;
            }
        }
        intent = new Intent(getApplicationContext(), DeviceSelectConditionActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("select_complex_condition", selectComplexCondition);
        intent.putExtra("linkageConditions", (Serializable)linkageConditions);
        intent.putExtra("condition_relation", conditionRelation);
        intent.putExtra("delayTime", delayTime);
        startActivityForResult(intent,REQUEST_CODE_CONDITION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.scene().verbose("requestCode:"+requestCode+", resultCode:"+resultCode);
        // The child's condition list replaces linkageConditions and is returned as is to this
        // page's caller, then the page closes. Other results leave the page open.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CONDITION) {
            Intent intent=new Intent();
            linkageConditions= (List<LinkageCondition>) data.getSerializableExtra("linkageConditions");
            intent.putExtra("linkageConditions", (Serializable)linkageConditions);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A popup still showing is dismissed so it does not outlive the activity's window.
        if (floorRoomPopup.isShowing()) {
            floorRoomPopup.dismiss();
        }
        super.onDestroy();
    }

}
