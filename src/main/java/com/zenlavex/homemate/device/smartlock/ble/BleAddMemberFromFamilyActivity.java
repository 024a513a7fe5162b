/*
 * Lists family members so that one can be added as a user of the current lock, then opens the
 * member setup screen. onResume shows the cached members at once, with the current user moved
 * first, then refreshes the cache from the cloud and redraws. A tap on a member's add button takes
 * one of two routes. WiFi locks go through LockAddUserRequest once the lock is reachable. Other
 * locks send BleAddUserRequest over a BLE link and connect first when needed. The requesting flag
 * is set when a request or BLE connect starts and is cleared on results, disconnects and a failed
 * lock connect; while it is set, further taps are ignored.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.connection.CloudStateManager;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.FamilyMemberCache;
import com.zenlavex.homemate.device.hub.HubUpgradeManager;
import com.zenlavex.homemate.device.smartlock.LockConnectActivity;
import com.zenlavex.homemate.device.smartlock.connect.LockConnectCallbacks;
import com.zenlavex.homemate.device.smartlock.ble.upgrade.BleUpgradeManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyUsersEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.model.ble.BleAddUserRequest;
import com.zenlavex.homemate.model.ble.FailType;
import com.zenlavex.homemate.model.family.FamilyUsersListener;
import com.zenlavex.homemate.model.lock.wifilock.LockAddUserRequest;
import com.zenlavex.homemate.uart.UartManager;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceConnectUtil;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.Iterator;
import java.util.List;

/**
 * 添加门锁共享用户(家庭成员)
 */
public class BleAddMemberFromFamilyActivity extends BaseBleConnectActivity {

    /**
     * Message code and 500 ms delay for the BLE connect check; taps within the delay replace the
     * pending check instead of adding more.
     */
    private static final int MSG_CHECK_CONNECT = 1;
    private static final int CHECK_DELAY_MS = 500;
    /**
     * Request code used to start LockConnectActivity and to recognize its result in
     * onActivityResult.
     */
    private static final int REQUEST_LOCK_CONNECT = 101;

    List<FamilyMember> familyMembers;

    FamilyMemberAdapter memberAdapter;
    BleAddUserRequest bleAddUserRequest;
    /**
     * Member whose add button was tapped last. The delayed handler and addMemberByLock read it
     * later, so onClick sets it before either runs.
     */
    FamilyMember selectedMember;
    FamilyUsersListener familyUsersQuery;

    @BindView(R.id.listView)
    ListView listView;

    /**
     * Passed on unchanged to BleLockMemberSetActivity as "type_to"; it defaults to 0.
     */
    private int typeTo;
    private LockAddUserRequest lockAddUserRequest;

    /**
     * While this is true, onClick returns early without starting another add.
     */
    private boolean requesting = false;

    /**
     * Runs on the main looper and acts only for non-WiFi locks. When BLE is already connected, it
     * sends the add over that link; otherwise it connects first and adds in the connect callback.
     */
    private Handler checkHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The model is checked again when the message runs, and for a WiFi lock the message
            // does nothing.
            if (msg.what == MSG_CHECK_CONNECT
                    && !DeviceCapabilityChecker.getInstance().isWifiLock(device.getModel())) {
                if (UartManager.getInstance().isConnected(device.getBlueExtAddr())) {
                    addMemberToDevice(selectedMember);
                } else {
                    String uuid = device.getBlueExtAddr();
                    // Connects to the lock's BLE address and sends the add from the success
                    // callback, using the member selected at that moment.
                    connectBle(uuid, new LockConnectCallbacks.ConnectSuccessCallback() {
                        @Override
                        public void onConnected() {
                            addMemberToDevice(selectedMember);
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_add_member_from_family);
        ButterKnife.bind(this);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        typeTo = getIntent().getIntExtra("type_to", 0);
    }

    /**
     * On a successful query, every cached member of familyId is replaced by the returned list and
     * the screen redraws. A null or failed event leaves the cache as it was.
     */
    public void initFamilyUsersQuery() {
        familyUsersQuery = new FamilyUsersListener() {
            @Override
            public void onResult(BaseEvent event) {
                if (event != null && event.isSuccess()) {
                    QueryFamilyUsersEvent familyUsersEvent = (QueryFamilyUsersEvent) event;
                    List<FamilyUsers> familyUsersList = familyUsersEvent.getFamilyUsersList();
                    FamilyMemberCache.getInstance().deleteByFamilyId(familyId);
                    FamilyMemberCache.getInstance().insertMembers(familyUsersList);
                    refreshMembers();
                }
            }
        };
    }

    //云端请求家庭成员
    public void queryFamilyUsers(String familyId) {
        // The listener is created on first use and reused for later queries, such as the one made
        // on each onResume.
        if (familyUsersQuery == null) {
            initFamilyUsersQuery();
        }
        familyUsersQuery.query(userId, familyId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a device nothing can be added, so the screen closes. Otherwise cached members
        // are shown first and the cloud query then refreshes them.
        if (device == null) {
            finish();
        } else {
            navigationBar.setCenterTitleText(getString(R.string.family_member));
            refreshMembers();
            queryFamilyUsers(familyId);
        }
    }

    private void refreshMembers() {
        // The adapter is built once; after that it only receives the new list, keeping its click
        // listener and its ListView binding.
        familyMembers = FamilyMemberCache.getInstance().selectByFamilyId(familyId);
        removeCurrentUserFirst(familyMembers);
        if (memberAdapter == null) {
            memberAdapter = new FamilyMemberAdapter(familyMembers);
            memberAdapter.setOnAddClickListener(this);
            listView.setAdapter(memberAdapter);
        } else {
            memberAdapter.setMembers(familyMembers);
        }
    }

    /**
     * Moves the first member whose user id equals the current user's id to index 0. For example,
     * [B, Me, C] becomes [Me, B, C]. Members with an empty user id are never matched.
     */
    private void removeCurrentUserFirst(List<FamilyMember> familyMembers) {
        if (!CollectionUtils.isEmpty(familyMembers)) {
            FamilyMember currentMember = null;
            String currentUserId = UserCache.getCurrentUserId(getApplicationContext());//当前用户id
            Iterator<FamilyMember> iterator = familyMembers.iterator();
            while (iterator.hasNext()) {
                FamilyMember member = iterator.next();
                String userId = member.getUserId();
                if (!StringUtil2.isEmpty(userId)) {
                    if (userId.equals(currentUserId)) {
                        AppLogger.primary().d((Object) ("当前用户:" + member));
                        iterator.remove();
                        currentMember = member;
                        break;
                    }
                }
            }
            familyMembers.add(0, currentMember);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The tapped member is read from the view's tag, so the row must store it under
        // R.id.ble_add_exist_user.
        if (view.getId() == R.id.item_tv_add_user) {
            if (requesting) {
                AppLogger.primary().w("正在发送请求");
                return;
            }
            selectedMember = (FamilyMember) view.getTag(R.id.ble_add_exist_user);
            // A WiFi lock only needs no hub firmware upgrade in progress. Any other lock also
            // needs a phone network, a working cloud connection and no BLE upgrade in progress.
            boolean internetDevice = DeviceCapabilityChecker.getInstance().isWifiLock(device.getModel());
            if (internetDevice) {//如果是wifi为主的可联网设备
                if (HubUpgradeManager.getInstance().isUpgrading(device)) {
                    ToastUtil.showText(getString(R.string.rom_upgrading_try_later));
                    return;
                }
                addMemberByLock();
            } else {
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    ToastUtil.showText(mContext.getString(R.string.net_not_connect));
                    return;
                }
                if (!CloudStateManager.getInstance().isNetworkAvailable()) {
                    ToastUtil.showText(mContext.getString(R.string.network_canot_work));
                    return;
                }
                if (BleUpgradeManager.getInstance().isUpgrading()) {
                    ToastUtil.showText(getString(R.string.rom_upgrading_try_later));
                    return;
                }
                //先清除可能已有上面的连接请求，再发连接
                checkHandler.removeMessages(MSG_CHECK_CONNECT);
                // Because the pending check is cleared before the delayed one is posted, quick
                // repeated taps produce one check, which uses the last tapped member.
                checkHandler.sendEmptyMessageDelayed(MSG_CHECK_CONNECT, CHECK_DELAY_MS);
            }
        }
    }

    @Override
    protected void onBleConnecting() {
        super.onBleConnecting();
        // Entering connecting state marks a request in flight; the link being made is kept for
        // the add.
        requesting = true;
    }

    /**
     * A dropped link ends the in-flight state, so the user can tap again.
     */
    @Override
    protected void onBleDisconnected() {
        super.onBleDisconnected();
        requesting = false;
    }

    /**
     * Sends the add over BLE for one member, using the member's lock user key, the lock's ext
     * address and the member's user id. Both callbacks clear requesting and hide the loading
     * indicator.
     */
    private void addMemberToDevice(FamilyMember member) {
        bleAddUserRequest = new BleAddUserRequest();
        bleAddUserRequest.setCallback(new BleAddUserRequest.BleAddUserCallback() {
            @Override
            public void onSuccess(int authorizedId) {
                requesting = false;
                dismissLoading();
                Intent intent = new Intent();
                intent.putExtra("authorizedId", authorizedId);
                intent.putExtra("device", device);
                intent.putExtra("type_to", typeTo);
                ActivityJumpUtil.jumpAct(BleAddMemberFromFamilyActivity.this, BleLockMemberSetActivity.class, intent);
                ActivityManager.getInstance().finishActivity(BleAddMemberActivity.class.getName());
                finish();
            }

            @Override
            public void onFailure(FailType failType, int result) {
                AppLogger.primary().w("bleAddUserRequestX error result:" + result);
                dismissLoading();
                requesting = false;
                ToastUtil.showFailure(failType, result);
                // Result 26 removes the device locally and closes every activity except
                // MainActivity; other failures only show the toast.
                if (result == 26) {
                    if (device != null) {
                        DeviceManager.getInstance().deleteDevice(device.getDeviceId());
                    }
                    ActivityManager.getInstance().finishActivitysWithout(MainActivity.class.getName());
                    finish();
                }
            }
        });
        // Set before sending, so a tap during the request is ignored.
        requesting = true;
        String lockUserKey = GroupMemberItemAdapter.getLockUserKey(member);
        bleAddUserRequest.addUser(lockUserKey, device.getExtAddr(), "", member.getUserId());
    }

    private void addMemberByLock() {
        // When the lock is reachable, this screen's BLE link is dropped and any earlier WiFi
        // request is cancelled before a new one replaces it.
        if (DeviceConnectUtil.isLockConnected(this, device)) {
            //连接成功或不需要连接
            disconnectBle();
            if (lockAddUserRequest != null) {
                lockAddUserRequest.cancel();
            }
            String lockUserKey = GroupMemberItemAdapter.getLockUserKey(selectedMember);
            requesting = true;
            lockAddUserRequest = new LockAddUserRequest(getApplicationContext(), new LockAddUserRequest.LockAddUserCallback() {
                @Override
                public void onResult(int result, int authorizedId, int uniqueId) {
                    if (result == 0) {
                        requesting = false;
                        dismissLoading();
                        Intent intent = new Intent();
                        intent.putExtra("authorizedId", authorizedId);
                        intent.putExtra("device", device);
                        intent.putExtra("uniqueId", uniqueId);
                        intent.putExtra("type_to", typeTo);
                        ActivityJumpUtil.jumpAct(BleAddMemberFromFamilyActivity.this, BleLockMemberSetActivity.class, intent);
                        ActivityManager.getInstance().finishActivity(BleAddMemberActivity.class.getName());
                        finish();
                    } else {
                        dismissLoading();
                        requesting = false;
                        ToastUtil.showFailure(FailType.WIFI_C1, result);
                    }
                }
            });
            // A null selection sends an empty user id.
            String memberUserId = selectedMember != null ? selectedMember.getUserId() : "";
            lockAddUserRequest.addUser(device.getUid(), lockUserKey, memberUserId);
        } else {
            // If the lock is not reachable, LockConnectActivity opens, and on RESULT_OK the add is
            // retried from onActivityResult.
            ActivityJumpUtil.jumpActForResult(this, LockConnectActivity.class, device, REQUEST_LOCK_CONNECT);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCK_CONNECT) {
            // The retry runs the reachability check again. Any other result clears requesting so
            // that taps work again.
            if (resultCode == RESULT_OK) {
                addMemberByLock();
            } else {
                requesting = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever add request is still held and drops the reference to it.
        if (lockAddUserRequest != null) {
            lockAddUserRequest.cancel();
            lockAddUserRequest = null;
        }
        if (bleAddUserRequest != null) {
            bleAddUserRequest.cancel();
            bleAddUserRequest = null;
        }
    }
}
