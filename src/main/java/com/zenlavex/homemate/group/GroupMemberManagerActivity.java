/*
 * Creates a device group or edits an existing one: the user names it, picks a room, adds devices
 * chosen on a device-selection screen, swipes members away, and then saves. A DeviceGroup passed
 * in the intent under "group" selects edit mode; without one, a new group is built for the current
 * family in its default room. Member edits go through a GroupBindTask, whose onMembersChanged
 * callback refills the swipe list and whose onBindResult callback handles the outcome of a save. A
 * save runs from the right-bar click to save, then to a posted Runnable that calls
 * calculateChanges and sends message 2, then to the handler and retrySave, which creates or
 * updates the group only when something changed. Members that fail to bind are listed in a popup,
 * where retry runs save(true) and cancel runs bindTask.cancel().
 */
package com.zenlavex.homemate.group;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.group.DeviceGroup;
import com.zenlavex.homemate.bo.group.GroupMember;
import com.zenlavex.homemate.bo.group.GroupMemberItem;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceGroupDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.bind.SelectDeviceActivity;
import com.zenlavex.homemate.event.GroupChangeEvent;
import com.zenlavex.homemate.model.bind.group.GroupBindTask;
import com.zenlavex.homemate.model.bind.scene.BindBo;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.roomfloor.util.RoomFloorUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.GroupMemberItemConverter;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.ListViewRefresher;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.ProgressDialogFragment;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenu;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenuCreator;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenuItem;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenuListView;
import com.zenlavex.homemate.view.popup.DeviceSetSelectRoomPopup;
import com.zenlavex.homemate.view.popup.SceneBindActionFailPopup;
import com.smarthome.mumbiplug.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupMemberManagerActivity extends BaseActivity implements SwipeMenuListView.OnMenuItemClickListener {

    /**
     * Compared with the bind result in onBindResult; together with BIND_PARTIAL_SUCCESS it counts
     * as a successful save.
     */
    public static final int SUCCESS_CODE = 0;
    /**
     * Request code passed to startActivityForResult for SelectDeviceActivity and checked again in
     * onActivityResult.
     */
    public static final int REQUEST_SELECT_DEVICE = 3;

    @BindView(R.id.bar)
    NavigationBar bar;
    @BindView(R.id.et_group_name)
    EditTextWithCompound etGroupName;
    @BindView(R.id.selectRoomLayout)
    CustomItemView selectRoomLayout;
    @BindView(R.id.swipeListView)
    SwipeMenuListView swipeListView;
    @BindView(R.id.tv_add_group_member)
    TextView tvAddGroupMember;
    @BindView(R.id.ll_group_name_room)
    LinearLayout llGroupNameRoom;
    @BindView(R.id.btn_add_group_member)
    Button btnAddGroupMember;
    @BindView(R.id.lv_lineview)
    View lvLineview;

    /**
     * Null in the intent means a new group; after a full or partial successful bind it is replaced
     * by the group the task returns.
     */
    private DeviceGroup group;
    /**
     * Filled only by nameWatcher or setGroupName; save rejects it when empty unless the screen is
     * in member-only mode.
     */
    private String groupName;
    private String roomName;
    private GroupMemberItemAdapter memberAdapter;
    /**
     * Created lazily by initMessageHandler; cancelling the progress dialog removes its pending
     * callbacks and messages.
     */
    private Handler handler;
    /**
     * Chooses between createGroup and updateGroup in retrySave, and is cleared after a successful
     * bind so later saves update the group instead.
     */
    private boolean isNewGroup = false;
    private CustomizeDialog customDialog;
    private Room room;
    private GroupBindTask bindTask;
    //添加 fail 弹窗
    private SceneBindActionFailPopup failPopup;
    /**
     * Defaults to 4 when the intent has no "group_type"; it picks the title and the type of a new
     * group.
     */
    private int groupType;
    /**
     * Member-only mode hides the name and room row, skips the empty-name check, and shows the add
     * link and right bar only while members exist.
     */
    private boolean isSetGroupMember = false; //是否是设置设备
    private DeviceSetSelectRoomPopup roomSelectPopup;

    /**
     * initGroup runs before initBindTask because the task is built around the group instance,
     * which initGroup replaces when it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_manager);
        ButterKnife.bind(this);
        group = (DeviceGroup) getIntent().getSerializableExtra("group");
        groupType = getIntent().getIntExtra("group_type", 4);
        isSetGroupMember = getIntent().getBooleanExtra("is_set_group_member", false);
        swipeListView.setMenuCreator(menuCreator);
        swipeListView.setOnMenuItemClickListener(this);

        // Must be computed before initGroup, which swaps the null group for a fresh one.
        isNewGroup = (group == null);
        initGroup();
        initViews();
        initBindTask();
    }

    private void initGroup() {
        if (group == null) {
            group = new DeviceGroup();
            // When the family has no default room, the new group's roomId stays unset and the room
            // row shows whatever name RoomFloorUtil returns for it.
            room = RoomDao.getInstance().getDefaultRoom(FamilyManager2.getCurrentFamilyId());
            if(room != null){
                group.setRoomId(room.getRoomId());
            }
            group.setGroupType(groupType);
            group.setFamilyId(FamilyManager2.getFamilyId());
            group.setUserId(userId);
        }
    }

    private void initViews() {
        roomName = RoomFloorUtil.getRoomName(group.getRoomId(), FamilyManager2.getCurrentFamilyId());
        bar.setCenterTitleText(GroupTypeTitles.getTitle(groupType));
        etGroupName.setRightfulBackgroundDrawable(null);
        // Caps group names at 32 characters.
        etGroupName.setMaxLength(32);
        etGroupName.setHint(getResources().getString(R.string.group_name_hint));
        etGroupName.addTextChangedListener(nameWatcher);
        if (!isNewGroup) {
            // The watcher is already attached, so this setText also fills groupName; without it,
            // saving an unedited existing group would fail the empty-name check.
            etGroupName.setText(group.getGroupName());
        }
        //默认有房间显示房间名称
        selectRoomLayout.setRightText(roomName);
        initFailPopup();

        // Overrides the type title set above with the member-editing title.
        if (isSetGroupMember) {
            bar.setCenterTitleText(getResources().getString(R.string.group_device_title));
            llGroupNameRoom.setVisibility(View.GONE);
            lvLineview.setVisibility(View.GONE);
        }

    }

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Keeps the field and the group's name in step on every edit, so the group already carries
        // the new name when it is handed to the task.
        @Override
        public void afterTextChanged(Editable s) {
            groupName = s.toString();
            group.setGroupName(s.toString());
        }
    };

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The handler is bound to the calling thread's looper and is built only once, however many
     * saves run.
     */
    private void initMessageHandler() {
        if (handler == null) {
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Falls back to false when the message carries no "is_group_retry" extra.
                    boolean isRetry = false;
                    Bundle data = msg.getData();
                    if (data != null) {
                        isRetry = data.getBoolean("is_group_retry");
                    }
                    // Message 2 is the only one handled; if the task already finished, the save
                    // stops with error toast 522, otherwise retrySave decides whether to create or
                    // update.
                    if (msg.what == 2) {
                        if (isBindFinished()) {
                            dismissDialog();
                            ToastUtil.toastError(522);
                        } else {
                            retrySave(isRetry);
                        }
                    }
                }
            };
        }
    }

    private boolean isBindFinished() {
        if (bindTask.isFinished()) {
            return true;
        }
        return false;
    }

    /**
     * 删除组成员
     */
    private void removeGroupMember(final GroupMember groupMember) {
        // The list is not refreshed here; the task reports the removal through onMembersChanged,
        // which rebuilds the adapter data.
        bindTask.removeMember(groupMember);
    }

    private void initBindTask() {
        if (bindTask == null) {
            // Built once; the anonymous subclass routes the task's member and result callbacks
            // back into this screen.
            bindTask = new GroupBindTask(mAppContext, group) {

                @Override
                protected void onMembersChanged(List<GroupMember> groupMembers) {
                    updateMemberList(GroupMemberItemConverter.convert(groupMembers));
                }

                @Override
                protected void onBindResult(int result, DeviceGroup saveGroup,
                                           List<GroupMember> successGroupMembers,
                                           List<GroupMember> failGroupMembers) {
                    // Exceptions thrown while logging are caught so that the result handling below
                    // still runs.
                    try {

                        AppLogger.bind().debug("result" + result);
                        AppLogger.bind().debug("onBindResult(" + failGroupMembers.size() + ")-failGroupMembers:" + failGroupMembers);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.bind().error(e);
                    }
                    // The progress dialog is closed before any branch, so every outcome leaves it
                    // dismissed.
                    dismissDialog();

                    // Code 26 closes the screen with result 1 and returns, so the checks below
                    // are skipped.
                    if (result == ErrorCode.DATA_NOT_EXIST) {
                        ToastUtil.toastError(result);
                        EventBus.getDefault().post(new GroupChangeEvent());
                        setResult(1);
                        finish();
                        return;
                    }
                    // These results only show an error toast and leave the screen, the group and
                    // isNewGroup unchanged.
                    if (result == 10258 || result == 10322 || result == 520 || result == 521 || result == 522) {
                        ToastUtil.toastError(result);
                        return;
                    }
                    // Adopting the saved group and clearing isNewGroup makes a later retry update
                    // this group instead of creating another one.
                    if (result == SUCCESS_CODE || result == ErrorCode.BIND_PARTIAL_SUCCESS) {
                        isNewGroup = false;
                        group = saveGroup;
                        //保存组名成功，其他关联界面刷新
                        EventBus.getDefault().post(new GroupChangeEvent());
                    }
                    // With any failed members, bind state is cleared and the failures plus the
                    // current bind members go to the fail popup while the screen stays open; with
                    // none, the screen closes with RESULT_OK.
                    if (failGroupMembers.size() > 0) {
                        //添加 fail 绑定失败
                        List<BindBo> failSceneBinds = convertToSceneBinds(failGroupMembers);
                        bindTask.clearBindState();
                        failPopup.setFailSceneBinds(failSceneBinds, bindTask.getBindMembers());
                    } else {
                        if (failPopup.isShowing()) {
                            failPopup.dismiss();
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            };
        }
    }

    /**
     * Each failed member becomes a BindBo holding its device id, an empty second argument and the
     * member's status; a null or empty input yields an empty list.
     */
    private List<BindBo> convertToSceneBinds(List<GroupMember> failGroupMembers) {
        List<BindBo> failSceneBinds = new ArrayList<>(1);
        if (!CollectionUtils.isEmpty(failGroupMembers)) {
            for (GroupMember groupMember : failGroupMembers) {
                BindBo bindAction = new BindBo(groupMember.getDeviceId(), "");
                bindAction.setStatus(groupMember.getStatus());
                failSceneBinds.add(bindAction);
            }
        }
        return failSceneBinds;
    }

    /**
     * 更新Adapter
     */
    private void updateMemberList(List<GroupMemberItem> groupMemberItems) {
        // The first call creates and attaches the adapter; later calls only swap its data.
        if (memberAdapter == null) {
            memberAdapter = new GroupMemberItemAdapter(mAppContext, groupMemberItems);
            swipeListView.setAdapter(memberAdapter);
            memberAdapter.notifyDataSetChanged();
        } else {
            memberAdapter.setData(groupMemberItems);
        }
        // The empty view is attached only in member-only mode, and so is the toggling of the add
        // link and right bar.
        if (isSetGroupMember) {
            swipeListView.setEmptyView(getEmptyView());
            //是否有数据，有数据才显示tvAddGroupMember和右侧按钮
            if (CollectionUtils.isNotEmpty(groupMemberItems)) {
                tvAddGroupMember.setVisibility(View.VISIBLE);
                bar.setRightBarLayoutVisibility(View.VISIBLE);
            } else {
                tvAddGroupMember.setVisibility(View.GONE);
                bar.setRightBarLayoutVisibility(View.GONE);
            }
        }
        //是否有数据，有数据才显示lv_linecview
        if (CollectionUtils.isNotEmpty(groupMemberItems)) {
            // The divider follows list emptiness in both modes.
            lvLineview.setVisibility(View.VISIBLE);
        } else {
            lvLineview.setVisibility(View.GONE);
        }

        ListViewRefresher.refresh(swipeListView);
    }


    /**
     * The layout's emptyView is made visible before it is handed to the list as its empty view.
     */
    private View getEmptyView() {
        View emptyView = findViewById(R.id.emptyView);
        emptyView.setVisibility(View.VISIBLE);
        return emptyView;
    }

    /**
     * Passes the retry flag to the fail popup first, then picks the create or edit path.
     */
    private void retrySave(boolean isRetry) {
        if (failPopup != null) {
            failPopup.setRetry(isRetry);
        }
        if (isNewGroup) {
            exitCreateMode();
        } else {
            exitEditMode();
        }

    }

    /**
     * 新增组模式下判断是否有添加设备，有则保存，否则退出
     */
    private void exitCreateMode() {
        // For a new group only member additions or removals count; a name alone closes the screen
        // without creating anything.
        boolean groupMemberChanged = isMemberChanged(false);
        if (!groupMemberChanged) {
            dismissDialog();
            finish();
        } else {
            bindTask.createGroup();
        }
    }

    /**
     * 判断组信息是否有修改, 是否要保存
     */
    private void exitEditMode() {
        // Name and room edits count as well as member changes, so any of them starts updateGroup.
        boolean isChange = isGroupChanged() || isMemberChanged(false);//是否要保存
        if (!isChange) {
            dismissDialog();
            finish();
        } else {
            bindTask.updateGroup();
        }
    }


    /**
     * 判断组信息是否修改，以及是否加减过设备
     */
    public boolean isChanged(boolean isSave) {
        // Recomputes the task's changes first so the added and deleted checks below see the
        // current list.
        bindTask.calculateChanges();
        boolean groupChanged = isGroupChanged();
        boolean groupMemberChanged = isMemberChanged(true);
        AppLogger.group().debug("isGroupChanged=" + groupChanged + " isGroupMemberChanged=" + groupMemberChanged);
        return groupChanged || groupMemberChanged;
    }

    /**
     * A new group, or one missing from the DAO, always counts as changed. Otherwise a field counts
     * only when its stored value is non-empty and differs; for example, a stored empty roomId
     * changed to a selected room is not reported as a change here.
     */
    private boolean isGroupChanged() {
        if (isNewGroup || group == null) {
            return true;
        }
        DeviceGroup originDeviceGroup = DeviceGroupDao.getInstance().getDeviceGroup(group.getGroupId());
        if (originDeviceGroup == null) {
            return true;
        } else {
            String originGroupName = originDeviceGroup.getGroupName();
            String originRoomId = originDeviceGroup.getRoomId();
            if ((!StringUtil2.isEmpty(originGroupName)
                    && !originGroupName.equals(group.getGroupName()))
                    || (!StringUtil2.isEmpty(originRoomId)
                    && !originRoomId.equals(group.getRoomId()))) {
                return true;
            }
        }
        return false;
    }

    private boolean isMemberChanged(boolean isSave) {
        // 有新增或删除的成员即视为已修改
        boolean isAdd = bindTask.hasAddedMembers(isSave);
        // Either an added or a deleted member makes the group count as changed; isSave is passed
        // straight through to the task.
        boolean isDel = bindTask.hasDeletedMembers(isSave);
        return isAdd || isDel;
    }

    @Override
    public void onBarLeftClick(View v) {
        super.onBarLeftClick(v);
    }

    /**
     * The left button ("unsave") closes the screen without saving; the right button runs a normal,
     * non-retry save.
     */
    private void showSaveConfirmDialog() {
        customDialog = new CustomizeDialog(this);
        customDialog.setMultipleBtnText(getResources().getString(R.string.unsave)
                , getResources().getString(R.string.save));
        customDialog.showMultipleBtnCustomDialog(getString(R.string.save_content),
                2, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customDialog.dismiss();
                finish();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customDialog.dismiss();
                save(false);
            }
        });
    }

    private void showRoomSelectPopup() {
        if (roomSelectPopup == null) {
            // Built once; the choice only updates the group's roomId and the row label, and
            // nothing is saved until the user saves.
            roomSelectPopup = new DeviceSetSelectRoomPopup(mContext) {
                @Override
                public void onSelect(Floor floor, Room room) {
                    AppLogger.ui().debug("floor:" + floor + ",room:" + room);
                    // Choosing no room stores an empty roomId, and the label is looked up for that
                    // empty id.
                    String roomId = "";
                    if (room != null) {
                        roomId = room.getRoomId();
                    }
                    group.setRoomId(roomId);
                    roomName = RoomFloorUtil.getRoomName(roomId, FamilyManager2.getFamilyId());
                    selectRoomLayout.setRightText(roomName);
                }
            };
        }
        // The popup opens with the group's current room id.
        roomSelectPopup.show(group.getRoomId());
    }

    /**
     * Both add controls open the device picker with the currently selected device ids; the devices
     * chosen there come back through onActivityResult.
     */
    @OnClick({R.id.tv_add_group_member, R.id.btn_add_group_member, R.id.selectRoomLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selectRoomLayout:
                showRoomSelectPopup();
                break;
            case R.id.tv_add_group_member:
            case R.id.btn_add_group_member:
                Intent intent = new Intent(GroupMemberManagerActivity.this, SelectDeviceActivity.class);  //选择设备的界面
                intent.putExtra("bindActionType", 10);
                // group_type is always 4 here, whatever the groupType field holds.
                intent.putExtra("group_type", 4);
                // Sends 0 when the task has no selected-id list, matching the null list sent
                // below.
                intent.putExtra("bind_size", bindTask.getSelectedDeviceIds() == null ? 0 : bindTask.getSelectedDeviceIds().size());
                intent.putStringArrayListExtra("selectBindDeviceIds", bindTask.getSelectedDeviceIds());
                startActivityForResult(intent, REQUEST_SELECT_DEVICE);  //SelectDeviceActivity返回码
                break;
        }
    }

    @Override
    public void onBarRightClick(View v) {
        super.onBarRightClick(v);
        // Hands the group, with its current name and room edits, to the task before saving.
        bindTask.setGroup(group);
        save(false);
    }

    /**
     * @param isContinue 是否继续失败的绑定，
     */
    private void save(final boolean isContinue) {
        // Without a network, the method returns before any progress dialog is shown.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            ToastUtil.toastError(10319);//无网络，不允许编辑组
            return;
        }
        // Cancelling the dialog drops queued handler work, so a pending message 2 never reaches
        // retrySave.
        showDialogNow(new ProgressDialogFragment.OnCancelClickListener() {
            @Override
            public void onCancelClick(View v) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });

        // The dialog is already showing at this point, so it has to be dismissed before returning.
        if (StringUtil2.isEmpty(groupName) && !isSetGroupMember) {
            dismissDialog();
            ToastUtil.toast(R.string.group_name_empty_tips);
            return;
        }

        // Saving proceeds only when the task holds members and the adapter reports more than one
        // item; with exactly one item, for example, toast 613 is shown and nothing is sent.
        if (bindTask.getMembers() != null && !bindTask.getMembers().isEmpty() && memberAdapter != null && memberAdapter.getCount() > 1) {
            //有组成员时保存组成员
            initMessageHandler();
            // calculateChanges runs on the next turn of the looper, and message 2 then carries
            // isContinue as "is_group_retry" to the handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindTask.calculateChanges();
                    Message message = handler.obtainMessage(2);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_group_retry", isContinue);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            });
        } else {
            dismissDialog();
            ToastUtil.toastError(613);
        }
    }

    /**
     * Ignores null or empty input and a missing task; members of a new group get an empty groupId
     * because the group has no id yet.
     */
    private void addDevices(List<Device> devices) {
        if (devices == null || devices.isEmpty()) return;
        if (bindTask == null) return;
        String groupId = "";
        if (!isNewGroup) {
            groupId = group.getGroupId();
        }
        List<GroupMember> groupMembers = new ArrayList<>();
        for (Device device : devices) {
            GroupMember groupMember = new GroupMember();
            groupMember.setUid(device.getUid());
            groupMember.setDeviceId(device.getDeviceId());
            groupMember.setGroupId(groupId);
            // Each picked device is added as a member with delFlag 0; addMembers then triggers
            // onMembersChanged, which refreshes the list.
            groupMember.setDelFlag(0);
            groupMembers.add(groupMember);
        }
        //加入到添加设备的列表
        bindTask.addMembers(groupMembers);
    }

    /**
     * 处理设备界面的添加
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.bind().debug("onActivityResult()-requestCode:" + requestCode + ",resultCode:" + resultCode);
        List<Device> devices = null;
        // Only an OK result for the device request is handled; when "checkedDevices" is missing,
        // devices stays null and addDevices returns at once.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_DEVICE) {
                //返回选择设备界面
                Serializable checkedDevices = data.getSerializableExtra("checkedDevices");
                if (checkedDevices != null) {
                    devices = (ArrayList<Device>)checkedDevices;
                    AppLogger.bind().debug("onActivityResult() - devices" + devices);
                }
                addDevices(devices);
            }
        }
    }

    //region SceneBindActionFailPopup
    protected void initFailPopup() {
        // Built once; the popup's retry runs retryBind and its cancel runs cancelBind.
        if (failPopup == null) {
            failPopup = new SceneBindActionFailPopup(this) {

                @Override
                protected void onRetry() {
                    retryBind();
                }

                @Override
                protected void onCancel() {
                    cancelBind();
                }
            };
        }
    }

    /**
     * save(true) marks this as a retry, which retrySave passes on to the popup before rebinding.
     */
    protected void retryBind() {
        showDialogNow();
        failPopup.dismiss();
        save(true);
    }

    protected void cancelBind() {
        bindTask.cancel();
    }
    //endregion

    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

        // Each row gets a single red "remove" swipe button, whose click is handled by
        // onMenuItemClick.
        @Override
        public void create(SwipeMenu menu) {
            //创建删除按钮
            SwipeMenuItem deleteItem = new SwipeMenuItem(mAppContext);
            deleteItem.setTitle(R.string.remove);
            deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
            // Turns the pixel dimension back into sp for the title size; for example, 24 px at a
            // scaledDensity of 2.0 gives 12.
            deleteItem.setTitleSize((int) (getResources().getDimensionPixelSize(R.dimen.text_small) / getResources().getDisplayMetrics().scaledDensity));
            deleteItem.setTitleColor(ContextCompat.getColor(mAppContext, R.color.white));
            deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.swipe_button_width_small));
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * The row at position is cast to GroupMemberItem and its member is removed through the task;
     * any exception is only logged, and the method returns true in every case.
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        try {
            GroupMember groupMember = ((GroupMemberItem) memberAdapter.getItem(position)).getGroupMember();//取得被删除的对象
            removeGroupMember(groupMember);
        } catch (Exception e) {
            AppLogger.ui().error(e);
        }
        return true;
    }
}
