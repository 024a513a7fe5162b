/*
 * Shows the settings screen for one Bluetooth lock user: its name, the linked family member, four
 * fingerprint slots and two password slots, and, for one product, a message-push schedule summary.
 * The user is reloaded from the local door-user table by authorized id on each resume and whenever
 * a refresh event reports that table loaded. refreshBleUser then rebuilds the slot lists through
 * addData and hands them to the grid adapters through refreshData. refreshData also starts a
 * family-member query, and its result rewrites the local family-user table and updates the member
 * label. Tapping a slot renames it if it has a name, or otherwise opens an add screen, going
 * through a connect screen first when the lock is not connected. Deleting the user runs several
 * checks, then a confirm dialog, then an optional scan, then a delete request whose listener
 * leaves the screen.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.manage.edit.SensorMessageSettingActivity;
import com.zenlavex.homemate.device.smartlock.LockMemberListActivity;
import com.zenlavex.homemate.device.smartlock.util.BleConnector;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.event.family.QueryFamilyUsersEvent;
import com.zenlavex.homemate.model.ble.BleDeleteUserRequestX;
import com.zenlavex.homemate.model.ble.FailType;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.family.QueryFamilyUsers;
import com.zenlavex.homemate.scenelinkage.recyclerview.OnRecyclerItemTouchListener;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.user.family.member.FamilyMemberActivity;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.MessagePushUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.WeekUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.ButtonTextStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the inherited fields device, familyId, userId, mContext and navigationBar, and on
 * startScan and stopScan from the base class.
 */
public class BleLockMemberSetActivity extends BaseBleConnectActivity {

    /**
     * The lock user on display. When authorized is positive, each refresh replaces it with a new
     * copy from the database, and every child screen receives it.
     */
    private DoorUserBind bleUser;
    private CustomItemView nameView;
    private CustomItemView civ_exist_user;
    private CustomItemView civ_lock_set_timing;
    private RecyclerView recycler_finger;
    private RecyclerView recycler_password;
    private BleFingerAdapter mFingerAdapter;
    /**
     * Each list holds one entry per slot, in slot order: four fingers and two passwords. An
     * unnamed slot holds an empty string, so a list position equals the slot position passed to
     * DoorUserBindHelper.
     */
    private List<String> mFingerList;
    private List<String> mPasswordList;
    private BleFingerAdapter mPasswordAdapter;
    /**
     * One dialog reference is shared by the delete confirm and the warning; each show method
     * dismisses the previous dialog first.
     */
    private CustomizeDialog customizeDialog;
    /**
     * Used as the column count of both slot grids.
     */
    private static final int FINGER_COUNT = 4;
    private static final int PASSWORD_COUNT = 2;


    // 更新家庭成员

    QueryFamilyUsers queryFamilyUsers;
    /**
     * Read from the type_to extra, or 0 when absent, and passed on to LockMemberListActivity.
     */
    private int typeTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_lock_member_set);
        // The authorizedId extra counts only when no user object was passed; a passed user's own
        // id takes precedence.
        authorized = getIntent().getIntExtra("authorizedId", 0);
        bleUser = (DoorUserBind) getIntent().getSerializableExtra("ble_door_user");
        typeTo = getIntent().getIntExtra("type_to", 0);
        if (bleUser != null) {
            authorized = bleUser.getAuthorizedId();
        }
        // Views are bound before initData attaches listeners; loading the data waits until
        // onResume.
        findView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so names added or changed in the child screens appear.
        refreshBleUser();
    }

    private void refreshBleUser() {
        // A positive id means the row is read again by lock address and id; otherwise the object
        // from the intent is kept as it is.
        if (authorized > 0) {
            // The lookup and the rows below dereference device, so the screen closes when device
            // is absent.
            if (device == null) {
                MyLogger.hlog().e("该页面device不允许为空");
                finish();
                return;
            }
            bleUser = DoorUserBindDao.getInstance().getDoorUser(device.getExtAddr(), authorized);
        }
        // Reached both when no user was passed and when the lookup finds no row; either way the
        // screen closes.
        if (bleUser == null) {
            MyLogger.hlog().e("ble device must not be null");
            finish();
        } else {
            nameView.setRightText(bleUser.getName());
            String uid = device.getUid();
            // Only this product shows the schedule row; for every other product the row is hidden.
            if (ProductManager.getInstance().isVicenter300(uid)) {
                civ_lock_set_timing.setVisibility(View.VISIBLE);
                MessagePushDao messagePushDao = new MessagePushDao();
                // Looks up the push setting for this family, device and user. If none exists, a
                // default is built locally and not saved: push flag 0, equal start and end times
                // and week value 255, so the row shows only the week text.
                MessagePush messagePush = messagePushDao.selLockMessagePush(familyId, device.getDeviceId(), authorized);
                if (messagePush == null) {
                    messagePush = new MessagePush();
                    messagePush.setUid(device.getUid());
                    messagePush.setTaskId(device.getDeviceId());
                    messagePush.setIsPush(0);
                    messagePush.setType(3);
                    messagePush.setStartTime("00:00:00");
                    messagePush.setEndTime("00:00:00");
                    messagePush.setWeek(255);
                }
                if (messagePush != null) {
                    // Flag 1 shows the shutdown text. Otherwise, equal start and end times show
                    // only the days, while different times show the interval and the days on two
                    // lines. For example, start 08:00:00 and end 20:00:00 give the interval, a
                    // newline, then the days.
                    if (messagePush.getIsPush() == 1) {
                        civ_lock_set_timing.setRightText(mContext.getString(R.string.device_timing_action_shutdown));
                    } else {
                        if (messagePush.getStartTime().equals(messagePush.getEndTime())) {
                            civ_lock_set_timing.setRightText(WeekUtil.getWeeks(mContext, messagePush.getWeek()));
                        } else {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(MessagePushUtil.getTimeInterval(mContext, messagePush)).append("\n")
                                    .append(WeekUtil.getWeeks(mContext, messagePush.getWeek()));
                            civ_lock_set_timing.setRightText(stringBuilder.toString(), false);
                        }
                    }
                }
            } else {
                civ_lock_set_timing.setVisibility(View.GONE);
            }
            // addData must run first, because refreshData hands the lists it fills to the
            // adapters.
            addData();
            refreshData();
        }
    }

    private void findView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        nameView = (CustomItemView) findViewById(R.id.nameView);
        civ_exist_user = (CustomItemView) findViewById(R.id.civ_exist_user);
        civ_lock_set_timing = (CustomItemView) findViewById(R.id.civ_lock_set_timing);
        recycler_finger = (RecyclerView) findViewById(R.id.recycler_finger);
        recycler_password = (RecyclerView) findViewById(R.id.recycler_password);
        recycler_finger.setLayoutManager(new GridLayoutManager(this, FINGER_COUNT));
        recycler_password.setLayoutManager(new GridLayoutManager(this, FINGER_COUNT));
    }


    /**
     * Built lazily and only once. The callback ignores failed or null results, and on success
     * replaces every local family-user row of this screen's familyId with the returned list, then
     * updates the member label.
     */
    public void initQueryFamilyMembers() {
        queryFamilyUsers = new QueryFamilyUsers() {
            @Override
            public void onQueryFamilysResult(BaseEvent baseEvent) {
                if (baseEvent != null && baseEvent.isSuccess()) {
                    QueryFamilyUsersEvent queryFamilyUsersEvent = (QueryFamilyUsersEvent) baseEvent;
                    List<FamilyUsers> queryUserList = queryFamilyUsersEvent.getFamilyUsersList();
                    // Deleting before inserting makes sure that members missing from the result do
                    // not linger in the local table.
                    FamilyUsersDao.getInstance().deleteFamilyUser(BleLockMemberSetActivity.this.familyId);
                    FamilyUsersDao.getInstance().updateListData(queryUserList);
                    updateFamilyUser();
                }
            }
        };
    }

    /**
     * One query object is reused, so each refresh sends a new query through the same callback.
     */
    public void queryFamilyMembers(String familyId) {
        if (queryFamilyUsers == null) {
            initQueryFamilyMembers();
        }
        queryFamilyUsers.queryFamilyUsers(userId, familyId);
    }

    /**
     * Creates the slot lists once and wires the click handlers. The handlers read bleUser only
     * when clicked, so they use the latest refreshed copy.
     */
    private void initData() {
        mFingerList = new ArrayList<>();
        mPasswordList = new ArrayList<>();
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ble_door_user", bleUser);
                // edit_type separates the three rename cases in this class: 0 for the user name, 1
                // for a finger slot, 2 for a password slot.
                intent.putExtra("ble_default_finger_name", bleUser.getName());
                intent.putExtra("authorizedId",bleUser.getAuthorizedId());
                intent.putExtra("device", device);
                intent.putExtra("edit_type", 0);
                ActivityJumpUtil.jumpAct(BleLockMemberSetActivity.this, BleLockMemberNameActivity.class, intent);
            }
        });
        civ_exist_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ble_door_user", bleUser);
                intent.putExtra("device", device);
                intent.putExtra("family_id_key", FamilyManager.getCurrentFamilyId());
                // The creator and user-type extras are added only when the current family exists
                // locally.
                Family curFamily=FamilyDao.getInstance().getFamily(FamilyManager.getCurrentFamilyId());
                if (curFamily != null){
                    intent.putExtra("family_creator_id_key", curFamily.getCreator());
                    intent.putExtra("family_usertype", curFamily.getUserType());
                }
                ActivityJumpUtil.jumpAct(BleLockMemberSetActivity.this, FamilyMemberActivity.class, intent);
            }
        });
        civ_lock_set_timing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(BleLockMemberSetActivity.this, SensorMessageSettingActivity.class);
                intent1.putExtra("device", device);
                intent1.putExtra("ble_door_user", bleUser);
                // Uses request code 0; the row text is rebuilt by refreshBleUser in onResume after
                // returning.
                startActivityForResult(intent1, 0);
            }
        });
        recycler_finger.addOnItemTouchListener(new OnRecyclerItemTouchListener(recycler_finger) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position picks the slot. For example, tapping the third cell gives
                // pos 2, which is passed both to getFingerName and as ble_finger_pos.
                int pos = vh.getLayoutPosition();
                Intent intent = new Intent();
                intent.putExtra("ble_finger_pos", pos);
                intent.putExtra("authorizedId",bleUser.getAuthorizedId());
                intent.putExtra("device", device);
                String fingerName = DoorUserBindHelper.getFingerName(bleUser, pos);
                // A named slot opens the rename screen. An empty slot opens enrollment, which is
                // refused with a toast while a firmware update runs.
                if (!StringUtil.isEmpty(fingerName)) {
                    intent.putExtra("edit_type", 1);
                    intent.putExtra("ble_default_finger_name", fingerName);
                    ActivityJumpUtil.jumpAct(BleLockMemberSetActivity.this, BleLockMemberNameActivity.class, intent);
                } else {
                    if (UARTManager.getInstance().isOTAUpdate()) {
                        ToastUtil.showToast(getString(R.string.rom_upgrading_try_later));
                    } else {
                        // When the lock is not connected, the connect screen is opened instead,
                        // with the add screen's class name in type_to_when_connect.
                        if (UARTManager.getInstance().isConnected(device.getBlueExtAddr())) {
                            ActivityJumpUtil.jumpAct(BleLockMemberSetActivity.this, AddFingerTipsActivity.class, intent);
                        } else {
                            intent.putExtra("type_to_when_connect", AddFingerTipsActivity.class.getName());
                            ActivityJumpUtil.jumpAct(BleLockMemberSetActivity.this, CommonBleConnectActivity.class, intent);
                        }
                    }
                }
            }
        });
        recycler_password.addOnItemTouchListener(new OnRecyclerItemTouchListener(recycler_password) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int pos = vh.getLayoutPosition();
                // Password slots follow the same rule, with different extras: rename gets
                // ble_finger_pos, while the add path gets ble_pwd_pos and the user object.
                String fingerName = DoorUserBindHelper.getPwdName(bleUser, pos);
                Intent intent = new Intent();
                intent.putExtra("device", device);
                intent.putExtra("authorizedId", bleUser.getAuthorizedId());
                if (!StringUtil.isEmpty(fingerName)) {
                    intent.putExtra("edit_type", 2);
                    intent.putExtra("ble_finger_pos", pos);
                    intent.putExtra("ble_default_finger_name", fingerName);
                    ActivityJumpUtil.jumpAct(BleLockMemberSetActivity.this, BleLockMemberNameActivity.class, intent);
                } else {
                    if (UARTManager.getInstance().isOTAUpdate()) {
                        ToastUtil.showToast(getString(R.string.rom_upgrading_try_later));
                    } else {
                        intent.putExtra("ble_pwd_pos", pos);
                        intent.putExtra("ble_door_user", bleUser);
                        if (UARTManager.getInstance().isConnected(device.getBlueExtAddr())) {
                            ActivityJumpUtil.jumpAct(BleLockMemberSetActivity.this, AddPasswordActivity.class, intent);
                        } else {
                            intent.putExtra("type_to_when_connect", AddPasswordActivity.class.getName());
                            ActivityJumpUtil.jumpAct(BleLockMemberSetActivity.this, CommonBleConnectActivity.class, intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        MyLogger.hlog().i("onRefresh--" + event);
        // Reloads only when the door-user table is reported loaded, so events about other tables
        // leave the view as it is.
        if (isLoadedTables(event, "doorUserBind")) {
            refreshBleUser();
        }
    }

    /**
     * 跟新家庭成员
     */

    private void updateFamilyUser() {
        // Called after the query result has rewritten the table. Unlike refreshData, it sets a
        // fallback text when the member is missing instead of keeping the old label.
        if (bleUser != null) {
            FamilyUsers familyUsers = FamilyUsersDao.getInstance()
                    .getFamilyUsersByUserIdAndFamilyId(familyId, bleUser.getUserId());
            if (familyUsers == null) {
                civ_exist_user.setRightText(getString(R.string.no_voice));
            } else {
                civ_exist_user.setRightText(BleDoorNameHelper.getUserNameInLock(familyUsers));
            }
        }
    }

    /**
     * Sets the title and name and shows the cached member label at once, then queries the server
     * for fresh members. The adapters are created on the first call; later calls refresh them with
     * the same list objects.
     */
    private void refreshData() {
        if (bleUser != null) {
            nameView.setRightText(bleUser.getName());
            navigationBar.setCenterTitleText(bleUser.getName());
            FamilyUsers familyUsers = FamilyUsersDao.getInstance()
                    .getFamilyUsersByUserIdAndFamilyId(familyId, bleUser.getUserId());
            if (familyUsers != null) {
                civ_exist_user.setRightText(BleDoorNameHelper.getUserNameInLock(familyUsers));
            }
            queryFamilyMembers(FamilyManager.getCurrentFamilyId());
        }
        if (mFingerAdapter == null) {
            mFingerAdapter = new BleFingerAdapter(getApplicationContext(), true, mFingerList);
            recycler_finger.setAdapter(mFingerAdapter);
        } else {
            mFingerAdapter.refreshData(mFingerList);
        }
        if (mPasswordAdapter == null) {
            mPasswordAdapter = new BleFingerAdapter(getApplicationContext(), false, mPasswordList);
            recycler_password.setAdapter(mPasswordAdapter);
        } else {
            mPasswordAdapter.refreshData(mPasswordList);
        }
    }

    /**
     * Always produces exactly four finger entries and two password entries in slot order, so grid
     * positions match slot numbers; a null user gives six empty slots.
     */
    private void addData() {
        mFingerList.clear();
        mPasswordList.clear();
        if (bleUser != null) {
            addFinger(bleUser.getFp1());
            addFinger(bleUser.getFp2());
            addFinger(bleUser.getFp3());
            addFinger(bleUser.getFp4());
            addPassword(bleUser.getPwd1());
            addPassword(bleUser.getPwd2());
        } else {
            addFinger("");
            addFinger("");
            addFinger("");
            addFinger("");
            addPassword("");
            addPassword("");
        }

    }

    /**
     * Names that StringUtil treats as empty are stored as an empty string, which marks the slot as
     * unnamed.
     */
    private void addFinger(String fingerName) {
        if (!StringUtil.isEmpty(fingerName)) {
            mFingerList.add(fingerName);
        } else {
            mFingerList.add("");
        }
    }

    private void addPassword(String passwordName) {
        if (!StringUtil.isEmpty(passwordName)) {
            mPasswordList.add(passwordName);
        } else {
            mPasswordList.add("");
        }
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The delete-member button goes through save, which starts the deletion checks.
            case R.id.btn_delete_member:
                save();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure. First comes the only-valid-user check:
     * with valid users [5] and authorized 5 the warning shows, while [5, 7] passes. Then come
     * network, the server heartbeat check and no firmware update.
     */
    private void save() {
        //首先该家庭至少有一个有效蓝牙用户
        List<DoorUserBind> doorUserBinds = DoorUserBindDao.getInstance().getValidUsers(device.getExtAddr());
        if (doorUserBinds.size() == 1 && doorUserBinds.get(0).getAuthorizedId() == authorized) {
            showWarnDialog();
            return;
        }
        if (!NetUtil.isNetworkEnable(this)) {
            ToastUtil.showToast(R.string.network_canot_work, Toast.LENGTH_SHORT);
            return;
        }
        if (!Reconnect.getInstance().canTestSearverHeartbeat()) {
            ToastUtil.showToast(mContext.getString(R.string.network_canot_work));
            return;
        }
        if (UARTManager.getInstance().isOTAUpdate()) {
            ToastUtil.showToast(getString(R.string.rom_upgrading_try_later));
            return;
        }
        // Stops any running scan before the confirm dialog, whose delete button may start a new
        // scan.
        stopScan();
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        if (customizeDialog != null) {
            customizeDialog.dismiss();
            customizeDialog = null;
        }

        customizeDialog = new CustomizeDialog(this);
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.dialog_content_ble_detele_user), ButtonTextStyle.DELETE_BTN, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                // When the lock is not connected, the delete request is passed as the task to
                // startScan, and onBleScanStart shows progress. When connected, progress is shown
                // here and the request is sent directly.
                if (!UARTManager.getInstance().isConnected(device.getBlueExtAddr())) {
                    startScan(device.getBlueExtAddr(), new BleConnector.IConnectTask() {
                        @Override
                        public void execute() {
                            requestDeleteBleUser(bleUser.getAuthorizedId(), bleUser.getExtAddr(), bleUser.getUid(), userId);
                        }
                    });

                } else {
                    showProgress();
                    requestDeleteBleUser(bleUser.getAuthorizedId(), bleUser.getExtAddr(), bleUser.getUid(), userId);
                }
            }
        });
    }

    @Override
    protected void onBleScanStart() {
        super.onBleScanStart();
        showProgress();
    }

    private void showWarnDialog() {
        if (customizeDialog != null) {
            customizeDialog.dismiss();
            customizeDialog = null;
        }
        customizeDialog = new CustomizeDialog(this);
        customizeDialog.showSingleKnowBtnDialog(getString(R.string.dialog_content_ble_no_valid_user), true);
    }

    /**
     * Kept so that onDestroy can stop a request that is still running.
     */
    BleDeleteUserRequestX bleDeleteUserRequestX;
    /**
     * Id of the lock user being edited. save compares it against the valid users, and
     * refreshBleUser uses it for the database and push lookups.
     */
    int authorized;

    /**
     * 请求删除蓝牙用户
     */
    private void requestDeleteBleUser(int authorizedId, String extAddr, String uid, String userId) {
        bleDeleteUserRequestX = new BleDeleteUserRequestX();
        bleDeleteUserRequestX.setOnBleDeleteUserListener(new BleDeleteUserRequestX.OnBleDeleteUserListener() {
            @Override
            public void onSuccess(int authorized) {
                cancelProgress();
                Intent intent = new Intent();
                intent.putExtra("device", device);
                intent.putExtra("type_to",typeTo);
                ActivityJumpUtil.jumpAct(BleLockMemberSetActivity.this, LockMemberListActivity.class, intent);
                finish();
            }

            @Override
            public void onFail(FailType failType, int result) {
                cancelProgress();
                ToastUtil.toastError(failType, result);
                // A DATA_NOT_EXIST result also deletes the device locally and closes every
                // activity except the main one, as well as this screen.
                if (result == ErrorCode.DATA_NOT_EXIST){
                    if (device != null){
                        DeviceDao.getInstance().delDeviceByDeviceId(device.getDeviceId());
                    }
                    ActivityManager.getInstance().finishActivitysWithout(MainActivity.class.getName());
                    finish();
                }
            }
        });
        bleDeleteUserRequestX.request(authorizedId, extAddr, uid, userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending request, so its listener cannot act on a destroyed screen.
        if (bleDeleteUserRequestX != null) {
            bleDeleteUserRequestX.stopRequest();
            bleDeleteUserRequestX = null;
        }
    }

    @Override
    public void onBackPressed() {
        // With typeTo 1, back opens the member list and closes this screen; any other value uses
        // the default back behavior.
        if (typeTo == 1){
            Intent intent = new Intent();
            intent.putExtra("device", device);
            intent.putExtra("type_to", typeTo);
            ActivityJumpUtil.jumpAct(this, LockMemberListActivity.class, intent);
            finish();
        }else {
            super.onBackPressed();
        }
    }
}
