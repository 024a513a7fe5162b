/*
 * Lists the door-lock members stored locally and, when opened as a step of adding a hub, lets the
 * user finish that step by checking the lock's network state. onResume rebuilds the list on each
 * visit and picks between the BLE lock path and the other lock path through
 * ProductManager.isBLELock. Pressing either done button leads to requstJoinStatus over an existing
 * or new BLE connection. Its result leads to handleNoHub, handleHub or queryBindStatus, and each
 * of these ends by leaving for the add-result screen or the main lock screen. The two pending
 * request fields are shared state that stopRequest cancels and clears.
 */
package com.zenlavex.homemate.device.smartlock;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.BleQueryJoinStatusRequest;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.smartlock.ble.BaseBleConnectActivity;
import com.zenlavex.homemate.device.smartlock.ble.BleAddMemberActivity;
import com.zenlavex.homemate.device.smartlock.ble.BleLockAddResultActivity;
import com.zenlavex.homemate.device.smartlock.ble.BleLockMemberSetActivity;
import com.zenlavex.homemate.device.smartlock.ble.CommonBleConnectActivity;
import com.zenlavex.homemate.device.smartlock.util.BleConnector;
import com.zenlavex.homemate.model.gateway.bindstatus.HubBindStatus;
import com.zenlavex.homemate.model.gateway.bindstatus.QueryHubBindStatus;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 智能门锁成员设置界面
 */


public class LockMemberListActivity extends BaseBleConnectActivity {
    private ListView listView;
    private View emptyView;
    /**
     * Used only for non-BLE locks; rebuilt on each onResume and read back by the item click
     * handler.
     */
    MemberSettingAdapter adapter;

    /**用户界面跳转类型*/
    private int type;

    BleMemberSettingAdapter bleMemberSettingAdapter;
    private TextView tv_empty;
    private NavigationBar navigationBar;
    /**
     * Holds the list last given to setData, so that list positions in the BLE click handler line
     * up with the rows the adapter shows.
     */
    private List<DoorUserBind> bleUsers;
    /**
     * When "type_to" equals this value, the screen is a step in adding a hub: back navigation is
     * blocked and a done button is shown.
     */
    public static final int TYPE_TO_ADD_HUB = 1;
    private Button btnDone,btnEmptyDone;
    /**查询是否配网成功*/
    BleQueryJoinStatusRequest bleQueryJoinStatusRequest;
    /**查询是否绑定网关*/
    QueryHubBindStatus queryHubBindStatus;

    /**
     * Only finds views and reads the jump type here; list content and the nav bar are filled in
     * onResume. A missing "type_to" extra gives 0, the plain member-list mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_member_list);
        emptyView = findViewById(R.id.emptyView);
        listView = findViewById(R.id.listView);
        navigationBar = findViewById(R.id.navigationBar);
        tv_empty = findViewById(R.id.tv_empty);
        btnDone = findViewById(R.id.btnDone);
        btnEmptyDone = findViewById(R.id.btnEmptyDone);
        btnDone.setOnClickListener(this);
        btnEmptyDone.setOnClickListener(this);
        type = getIntent().getIntExtra("type_to", 0);

    }


    /**
     * Does anything only for BLE locks; for other locks the nav bar and empty text keep their
     * layout defaults.
     */
    private void changeText() {
        if (device != null && ProductManager.isBLELock(device)) {
            if (type == TYPE_TO_ADD_HUB) {
                // Hides both back controls in the add-hub flow, matching onBackPressed, which
                // ignores the back key in that mode.
                navigationBar.getLeftImageView().setVisibility(View.GONE);
                navigationBar.getLeftTextView().setVisibility(View.GONE);
            }
            navigationBar.setRightImage(R.drawable.nav_add);
            navigationBar.getRightImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //OTA升级过程中点击添加成员弹toast提示
                    if (UARTManager.getInstance().isOTAUpdate()) {
                        ToastUtil.showToast(getString(R.string.rom_upgrading_try_later));
                        return;
                    }
                    Intent intent = new Intent();
                    // Cancels any pending join-status or hub-bind query so its callback cannot
                    // move away from the screen the user is heading to.
                    stopRequest();
                    // Without a live connection, the connect screen opens first and gets this
                    // target's class name to open once connected. Only the connected branch passes
                    // "type_to".
                    if (!UARTManager.getInstance().isConnected(device.getBlueExtAddr())) {
                        intent.putExtra("type_to_when_connect", BleAddMemberActivity.class.getName());
                        intent.putExtra("device", device);
                        ActivityJumpUtil.jumpAct(LockMemberListActivity.this, CommonBleConnectActivity.class, intent);
                    } else {
                        intent.putExtra("device", device);
                        intent.putExtra("type_to", type);
                        ActivityJumpUtil.jumpAct(LockMemberListActivity.this, BleAddMemberActivity.class, intent);
                    }
                }
            });
            tv_empty.setText(R.string.ble_lock_no_member);
            tv_empty.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_normal));
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.pic_no_ble_member);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size here; with empty bounds nothing would show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_empty.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.margin_x4));
            tv_empty.setCompoundDrawables(null, drawable, null, null);
        }
    }
    /**
     * While type is TYPE_TO_ADD_HUB, the back key only logs, so the user must leave through a done
     * button.
     */
    @Override
    public void onBackPressed() {
           if(type == TYPE_TO_ADD_HUB){//添加网关流程下不能返回 仍然处于配网流程
               MyLogger.hlog().v("no back, do nothing");
           }else{
               super.onBackPressed();
           }
    }

    /**
     * Reloads from the DAOs on each resume, so changes made in the add or edit screens show on
     * return. A null device closes the screen at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (device == null) {
            finish();
        } else {
            changeText();
            if (ProductManager.isBLELock(device)) {
                navigationBar.setCenterTitleText(getString(R.string.title_ble_member_list));
                // The local list shadows the field; setData stores it into the field for the click
                // handler.
                List<DoorUserBind> bleUsers = DoorUserBindDao.getInstance().getDoorUsers(device.getExtAddr());
                // Rows and the empty view are toggled by list size, and the matching done button
                // shows only in add-hub mode. For example, add-hub mode with two members shows the
                // list and btnDone and hides btnEmptyDone.
                if (bleUsers != null && bleUsers.size() > 0) {
                    btnEmptyDone.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if(type == TYPE_TO_ADD_HUB){
                        btnDone.setVisibility(View.VISIBLE);
                    }else{
                        btnDone.setVisibility(View.GONE);
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    btnDone.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    if(type == TYPE_TO_ADD_HUB){
                        btnEmptyDone.setVisibility(View.VISIBLE);
                    }else{
                        btnEmptyDone.setVisibility(View.GONE);
                    }
                }
                // Called for an empty or null list too, so the adapter never keeps the rows of a
                // previous visit.
                setData(bleUsers);
            } else {
                navigationBar.setCenterTitleText(getString(R.string.smart_lock_member_set));
                String deviceId = "";
                if (device != null) {
                    deviceId = device.getDeviceId();
                }
                List<DoorUserData> doorUserDatas = DoorUserDao.getInstance().getDoorUserList(deviceId);
                // The adapter is built even for an empty list but attached only when there are
                // rows, so the item handler reads only an attached adapter.
                adapter = new MemberSettingAdapter(doorUserDatas);
                if (doorUserDatas != null && doorUserDatas.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.setAdapter(adapter);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            // Re-registered on each resume. The lock type is checked again at click time to pick
            // the list and the edit screen.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (ProductManager.isBLELock(device)) {
                        Intent intent = new Intent();
                        // The cast matters because putExtra takes a Serializable for this object.
                        intent.putExtra("ble_door_user", (Serializable) bleUsers.get(position));
                        intent.putExtra("device", device);
                        ActivityJumpUtil.jumpAct(LockMemberListActivity.this, BleLockMemberSetActivity.class, intent);
                    } else {
                        DoorUserData doorUserData = adapter.getItem(position);
                        Intent intent = new Intent();
                        intent.putExtra("doorUserData", doorUserData);
                        intent.putExtra("device", device);
                        ActivityJumpUtil.jumpAct(LockMemberListActivity.this, LockMemberSetActivity.class, intent);
                    }
                }
            });

        }
    }

    /**
     * Creates and attaches the adapter only once; later calls swap its data in place so the
     * ListView keeps the same adapter.
     */
    private void setData(List<DoorUserBind> bleUsers) {
        this.bleUsers = bleUsers;
        if (bleMemberSettingAdapter == null) {
            bleMemberSettingAdapter = new BleMemberSettingAdapter(bleUsers);
            listView.setAdapter(bleMemberSettingAdapter);
        } else {
            bleMemberSettingAdapter.resetDatas(bleUsers);
        }
    }

    /**
     * Both done buttons start the same check; the join-status query needs a BLE connection first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btnDone:
            case R.id.btnEmptyDone:
                // When already connected, the progress dialog is shown here. Otherwise
                // onBleScanStart shows it once scanning begins.
                if (UARTManager.getInstance().isConnected(device.getBlueExtAddr())) {//已连接
                    showDialog();
                    requstJoinStatus();
                }else{
                    // The task runs only after the scan connects; a failed connection goes to
                    // onBleConnectFail, which closes the dialog.
                    startScan(device.getBlueExtAddr(), new BleConnector.IConnectTask() {
                        @Override
                        public void execute() {
                            requstJoinStatus();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onBleScanStart() {
        super.onBleScanStart();
        showDialog();
    }

    @Override
    protected void onBleConnectFail() {
        super.onBleConnectFail();
        dismissDialog();
    }


    /**
     * After a failed connection, the user is sent to the main lock screen instead of staying in
     * the flow.
     */
    @Override
    protected void onFailDialogClicked() {
        super.onFailDialogClicked();
        ActivityJumpUtil.jumpMainAndAct(this, SmartLockActivity.class, device);
    }

    /**
     * Cancels pending queries so their listeners do not start screen jumps after this activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRequest();
    }

    /**
     * Reuses the request object until stopRequest clears it. The listener is set again before each
     * request so its callbacks reach this activity.
     */
    private void requstJoinStatus() {
        if(bleQueryJoinStatusRequest == null){
            bleQueryJoinStatusRequest = new BleQueryJoinStatusRequest();
        }
        bleQueryJoinStatusRequest.setOnQueryJoinStatusListener(new BleQueryJoinStatusRequest.OnQueryJoinStatusListener() {
            @Override
            public void onQueryJoinStatus(int result, int nwkStatus, int paired) {
                // With result 0 and paired 1, nwkStatus 23 goes to handleNoHub, and 20 to 22 go to
                // connectHubNet. Any other nwkStatus has no branch: the dialog stays and the
                // request is not stopped, so later reports still reach this listener.
                if(result == 0){
                    if(paired == 1) {
                        if (nwkStatus == 23) {
                            handleNoHub();
                            // Stops further result handling once a branch has chosen a screen, so
                            // a later report cannot start a second jump.
                            bleQueryJoinStatusRequest.stopProcessResult();
                        }else if (nwkStatus == 21 || nwkStatus == 22
                                || nwkStatus == 20) {//进入绑定继续流程
                            connectHubNet();
                            bleQueryJoinStatusRequest.stopProcessResult();
                        }
                    }else{
                        bleQueryJoinStatusRequest.stopProcessResult();
                        handleNoHub();
                    }
                }else{
                    // A non-zero result does not retry; it goes straight to the add-result screen.
                    dismissDialog();
                    connectHubNet();//配网失败，进入继续配网流程
                }
            }

            @Override
            public void onSetSsidReport(int nwkStatus, String uid, int paired) {
                // Reports that arrive by themselves go to handleHub, which acts on a few status
                // values.
                handleHub(nwkStatus, uid);
            }
        });
        bleQueryJoinStatusRequest.request();
    }

    /**
     * 处理配网状态上报
     *
     * @param status
     */
    private void handleHub(int status, String uid) {
        MyLogger.hlog().v("handleHub::::::status:" + status + ",uid:" + uid);

        // For status 19 or 20, an empty uid goes to connectHubNet and a non-empty one goes to the
        // cloud bind check. Status 322 goes to connectHubNet. Other values only log.
        if (status == 19 || status == 20) {
            if (TextUtils.isEmpty(uid)) {
                connectHubNet();
            } else {
                queryBindStatus(uid);
            }
        } else if (status == 322) {
            connectHubNet();//配网失败，进入继续配网流程
        } else {
            MyLogger.hlog().e("不处理其他情况的数据，在查询状态时已处理过");
        }
    }

    /**
     * If DeviceUtil.hasHubSupportT1 is true, the flow goes on to the add-result screen. Otherwise
     * the dialog closes and the user is sent to the main lock screen.
     */
    private void handleNoHub(){
        if(DeviceUtil.hasHubSupportT1()){
            connectHubNet();//无网关
        }else {
            dismissDialog();
           ActivityJumpUtil.jumpMainAndAct(this, SmartLockActivity.class, device);
        }
    }

    /**
     * Closes the dialog first, then opens the add-result screen with add_result_type 2 and
     * finishes this screen so back navigation does not return to it.
     */
    private void connectHubNet() {
        dismissDialog();
        Intent intent = new Intent();
        intent.putExtra("device", device);
        intent.putExtra("add_result_type", 2);
        ActivityJumpUtil.jumpAct(this, BleLockAddResultActivity.class, intent);
        finish();
    }

    /**
     * 停止配网状态查询和网关绑定查询
     */
    private void stopRequest(){
        if(bleQueryJoinStatusRequest != null){
            bleQueryJoinStatusRequest.stopProcessResult();
            bleQueryJoinStatusRequest = null;
        }
        if (queryHubBindStatus != null) {
            queryHubBindStatus.stopQueryHubBindStatus();
            queryHubBindStatus = null;
        }
    }


    /**
     * 查询网关是否绑定
     *
     * @param uid
     */
    private void queryBindStatus(String uid) {
        // Sends one uid as a single-item list, so the reply normally has at most one entry.
        List<String> uids = new ArrayList<>();
        uids.add(uid);
        if (queryHubBindStatus == null) {
            queryHubBindStatus = new QueryHubBindStatus(getApplicationContext());
        }
        // Stops any earlier query before the new listener is set, so a stale reply is not handled.
        queryHubBindStatus.stopQueryHubBindStatus();
        queryHubBindStatus.setOnQueryHubBindStatusListener(new QueryHubBindStatus.OnQueryHubBindStatusListener() {
            @Override
            public void onQueryHubBindStatus(int result, List<HubBindStatus> hubBindStatuses) {
                MyLogger.debugLog().d("result:" + result + ",hubBindStatuses:" + hubBindStatuses);
                dismissDialog();
                if (result == ErrorCode.SUCCESS) {
                    // The loop keeps the status of the last entry. An empty list leaves 0, so only
                    // status 4 counts as bound, and 0 goes to connectHubNet.
                    int bindStatus = 0;
                    for (HubBindStatus hubBindStatus : hubBindStatuses) {
                        bindStatus = hubBindStatus.getBindStatus();
                    }
                    switch (bindStatus) {
                        case 4://绑定
                            ActivityJumpUtil.jumpMainAndAct(LockMemberListActivity.this, SmartLockActivity.class, device);
                            finish();
                            break;
                        default:
                            connectHubNet();
                            break;
                    }
                } else {
                    MyLogger.debugLog().w("Fail to queury hub bind status");
                    ActivityJumpUtil.jumpMainAndAct(LockMemberListActivity.this, SmartLockActivity.class, device);
                    finish();
                }
            }
        });
        queryHubBindStatus.queryHubBindStatus(uids);
    }

}
