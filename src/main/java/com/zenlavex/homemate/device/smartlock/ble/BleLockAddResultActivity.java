/*
 * Result screen after a BLE smart lock has been added, in one of two modes read from the
 * "add_result_type" extra: add-user mode and add-gateway mode. Before running its action, each
 * button checks for a live BLE link through UARTManager. Without one it calls startScan with a
 * task that runs once connected. In add-user mode, "later" queries the lock's network join status,
 * and the outcome either returns to SmartLockActivity or reopens this screen in gateway mode
 * through connectHubNet. In gateway mode the main button queries join status and then either opens
 * AddAlarmGateWayActivity or checks whether any hub in the family is online. The query objects are
 * kept in fields, reused, stopped before each new listener is set, and stopped again in onDestroy.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.BleQueryJoinStatusRequest;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.smartlock.SmartLockActivity;
import com.zenlavex.homemate.device.smartlock.util.BleConnector;
import com.zenlavex.homemate.model.ble.FailType;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.gateway.QueryHubOnlineStatus;
import com.zenlavex.homemate.model.gateway.bindstatus.HubBindStatus;
import com.zenlavex.homemate.model.gateway.bindstatus.QueryHubBindStatus;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.HMStatusBarUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BleLockAddResultActivity extends BaseBleConnectActivity {
    /**
     * Filled by ButterKnife.bind in onCreate through BleLockAddResultActivity_ViewBinding.
     */
    @BindView(R.id.addDeviceTip)
    TextView addDeviceTip;
    @BindView(R.id.tv_add_result)
    TextView tv_add_result;
    @BindView(R.id.btn_add_later)
    Button btn_add_later;
    @BindView(R.id.btn_add_lock_user)
    Button btn_add_lock_user;
    @BindView(R.id.ll_add_ble_hub)
    LinearLayout ll_add_ble_hub;
    /**
     * Read once in onCreate, and falls back to TYPE_ADD_USER when the extra is missing. Every
     * click branch depends on it.
     */
    private int type;
    public static final int TYPE_ADD_USER = 1;
    public static final int TYPE_ADD_GATEWAY = 2;
    /**
     * Created lazily and shared by both join-status flows. Only the listener most recently set
     * receives results.
     */
    BleQueryJoinStatusRequest bleQueryJoinStatusRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_lock_add_result);
        // Must come after setContentView, because binding looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("add_result_type", TYPE_ADD_USER);
        // With no device the activity finishes without setting up any views. The click handlers
        // would read device, so they must not run in that state.
        if (device == null) {
            MyLogger.hlog().e("the device is null");
            finish();
        } else {

            if (type == TYPE_ADD_USER) {
                ll_add_ble_hub.setVisibility(View.GONE);
                // The success text is the success string followed directly by the device name.
                addDeviceTip.setText(getString(R.string.btn_add_success)+device.getDeviceName());
                String topicColor= AppSettingUtil.getTopicColor();
                // The tinted icon is used only when a topic color is configured. setBounds is
                // required because setCompoundDrawables draws nothing for a drawable without
                // bounds.
                if(!StringUtil.isEmpty(topicColor)){
                    Drawable top=DrawableColorUtil.getInstance().getAddConfirmBigView(mContext);
                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                    addDeviceTip.setCompoundDrawables(null,top,null,null);
                }
            } else {
                // Gateway mode reuses both buttons: the add-user button becomes "connect" and
                // "later" becomes "connect later".
                ll_add_ble_hub.setVisibility(View.VISIBLE);
                addDeviceTip.setVisibility(View.GONE);
                btn_add_lock_user.setText(R.string.ap_config_reconnect_go);
                btn_add_later.setText(R.string.btn_connect_later);
                tv_add_result.setText(R.string.ble_lock_add_alarm_gateway_tips);
            }
            // In both modes the "later" button gets a gray outlined background and a text color
            // list built from gray and white.
            int color= ContextCompat.getColor(getApplicationContext(),R.color.gray_normal);
            btn_add_later.setBackgroundDrawable(DrawableColorUtil.getInstance().getSkeletonGreenSelector(mContext, color));
            int whietColor= ContextCompat.getColor(getApplicationContext(),R.color.white);
            ColorStateList colorStateList= DrawableColorUtil.getInstance().createColorStateList(color, whietColor, color, color);
            btn_add_later.setTextColor(colorStateList);

            HMStatusBarUtil.setStatusBar(this , ContextCompat.getColor(getApplicationContext(), R.color.common_background), true);

        }

    }

    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }

    /**
     * Left empty, so the back key does nothing and the user has to leave through one of the two
     * buttons.
     */
    @Override
    public void onBackPressed() {

    }

    @OnClick({R.id.btn_add_later, R.id.btn_add_lock_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add_later:
                if (type == TYPE_ADD_USER) {
                    // When already connected, the progress dialog is shown here. On the scan path,
                    // onBleScanStart shows it instead, so the query always runs under a dialog.
                    if (UARTManager.getInstance().isConnected(device.getBlueExtAddr())) {
                        showDialog();
                        requstJoinStatus();
                    } else
                        startScan(device.getBlueExtAddr(), new BleConnector.IConnectTask() {
                            @Override
                            public void execute() {
                                requstJoinStatus();
                            }
                        });
                } else {
                    // Gateway mode "later" goes back to the lock screen through the main activity
                    // and closes this one.
                    ActivityJumpUtil.jumpMainAndAct(this, SmartLockActivity.class, device);
                    finish();
                }
                break;
            case R.id.btn_add_lock_user:
                if (type == TYPE_ADD_USER) {
                    // No dialog is shown on the connected path because nothing has to be waited
                    // for. On the scan path, the task dismisses the scan dialog before opening the
                    // member screen.
                    if (UARTManager.getInstance().isConnected(device.getBlueExtAddr()))
                        addBleLockMember();
                    else
                        startScan(device.getBlueExtAddr(), new BleConnector.IConnectTask() {
                            @Override
                            public void execute() {
                                dismissDialog();
                                addBleLockMember();
                            }
                        });
                } else {
                    // Same connect-then-run pattern as above, but the action is the gateway
                    // join-status query.
                    if (UARTManager.getInstance().isConnected(device.getBlueExtAddr())) {
                        showDialog();
                        requstJoinHubStatus();
                    } else
                        startScan(device.getBlueExtAddr(), new BleConnector.IConnectTask() {
                            @Override
                            public void execute() {
                                requstJoinHubStatus();
                            }
                        });
                }
                break;
        }
    }

    @Override
    protected void onBleScanStart() {
        super.onBleScanStart();
        // The dialog appears when scanning starts and stays up through connecting and the query
        // that follows, until a result handler dismisses it.
        showDialog();
    }

    @Override
    protected void onBleConnectFail() {
        // Dismissed before the base failure handling so the progress dialog is not left over the
        // failure UI.
        dismissDialog();
        super.onBleConnectFail();
    }

    @Override
    protected void onFailDialogClicked() {
        // After the failure dialog is acknowledged, the flow leaves to the lock screen instead of
        // staying on this result page.
        super.onFailDialogClicked();
        ActivityJumpUtil.jumpMainAndAct(this, SmartLockActivity.class, device);
        finish();
    }

    @Override
    protected void onBlePermissionDenied() {
        ActivityJumpUtil.jumpMainAndAct(this, SmartLockActivity.class, device);
        finish();
    }

    private void requstJoinStatus() {
        if (bleQueryJoinStatusRequest == null) bleQueryJoinStatusRequest = new BleQueryJoinStatusRequest();
        // Cuts off any result still pending from an earlier query before the new listener is
        // attached.
        bleQueryJoinStatusRequest.stopProcessResult();
        bleQueryJoinStatusRequest.setOnQueryJoinStatusListener(new BleQueryJoinStatusRequest.OnQueryJoinStatusListener() {
            @Override
            public void onQueryJoinStatus(int result, int nwkStatus, int paired) {
                //0x15 已入网
                //0x16连接中
                //0x17 未入网
                //paired ==1 配对得到目标
                //paired ==0 没有配对到目标
                if (result == 0) {
                    // With result 0 and paired 1, status 0x17 leads to handleNoHub. Statuses 21
                    // (0x15), 22 (0x16) and 20 lead to connectHubNet. Any other status leaves the
                    // request processing, so an onSetSsidReport may still arrive and go to
                    // handleHub.
                    if (paired == 1) {
                        if (nwkStatus == 0x17) {
                            bleQueryJoinStatusRequest.stopProcessResult();
                            handleNoHub();
                        } else if (nwkStatus == 21 || nwkStatus == 22 || nwkStatus == 20) {
                            bleQueryJoinStatusRequest.stopProcessResult();
                            connectHubNet();
                        }
                    } else if (paired == 0) {
                        // Each final branch stops the request first, so later reports from the
                        // lock are ignored once a path is chosen.
                        bleQueryJoinStatusRequest.stopProcessResult();
                        handleNoHub();
                    }

                } else {
                    // A nonzero result is handled the same way as "not paired": handleNoHub
                    // decides the next screen.
                    bleQueryJoinStatusRequest.stopProcessResult();
                    handleNoHub();
                }

            }

            @Override
            public void onSetSsidReport(int nwkStatus, String deviceId, int paired) {
                // This report carries the gateway's deviceId, which handleHub needs for the
                // bind-status check.
                handleHub(nwkStatus, deviceId);
            }
        });

        // Sent only after the listener is in place, so an early reply is not missed.
        bleQueryJoinStatusRequest.request();
    }

    private void requstJoinHubStatus() {
        if (bleQueryJoinStatusRequest == null) bleQueryJoinStatusRequest = new BleQueryJoinStatusRequest();
        bleQueryJoinStatusRequest.stopProcessResult();
        bleQueryJoinStatusRequest.setOnQueryJoinStatusListener(new BleQueryJoinStatusRequest.OnQueryJoinStatusListener() {
            @Override
            public void onQueryJoinStatus(int result, int nwkStatus, int paired) {
                //0x15 已入网
                //0x16连接中
                //0x17 未入网
                //paired ==1 配对得到目标
                //paired ==0 没有配对到目标
                dismissDialog();
                // In gateway mode the first status reply ends the query whatever its content.
                // Paired 1 opens the gateway add screen and leaves this activity open. Paired 0
                // checks hub online status. A nonzero result shows a BLE error toast.
                bleQueryJoinStatusRequest.stopProcessResult();
                if (result == 0) {
                    if (paired == 1) {
                        ActivityJumpUtil.jumpAct(BleLockAddResultActivity.this, AddAlarmGateWayActivity.class, device);
                    } else if (paired == 0) {
                        queryHubOnLineStatus();
                    }

                } else {
                    ToastUtil.toastError(FailType.BLE, result);
                }

            }

            // SSID reports are ignored in gateway mode, since the first status reply has already
            // settled the flow.
            @Override
            public void onSetSsidReport(int nwkStatus, String deviceId, int paired) {

            }
        });

        bleQueryJoinStatusRequest.request();
    }

    /**
     * Restarts this same activity in TYPE_ADD_GATEWAY mode with the same device and finishes the
     * current one, so the user lands on the gateway prompt.
     */
    private void connectHubNet() {
        dismissDialog();
        Intent intent = new Intent();
        intent.putExtra("device", device);
        intent.putExtra("add_result_type", TYPE_ADD_GATEWAY);
        ActivityJumpUtil.jumpAct(this, BleLockAddResultActivity.class, intent);
        finish();
    }

    /**
     * Opens the member screen without finishing this activity, so returning from it shows this
     * result page again.
     */
    private void addBleLockMember() {
        Intent intent = new Intent();
        intent.putExtra("device", device);
        intent.putExtra("type_to", 1);
        ActivityJumpUtil.jumpAct(this, BleAddMemberActivity.class, intent);
    }

    @Override
    protected void onDestroy() {
        // All three queries are stopped so none of their callbacks runs against a destroyed
        // activity.
        if (bleQueryJoinStatusRequest != null) bleQueryJoinStatusRequest.stopProcessResult();
        if (queryHubBindStatus != null) queryHubBindStatus.stopQueryHubBindStatus();
        if (queryHubOnlineStatus != null) queryHubOnlineStatus.stopProcessResult();
        super.onDestroy();
    }

    /**
     * Both are created lazily by their query methods, so either may still be null in onDestroy.
     */
    QueryHubBindStatus queryHubBindStatus;
    QueryHubOnlineStatus queryHubOnlineStatus;

    /**
     * Checks a single gateway id. On success only the last returned entry's bind status is kept,
     * and an empty list leaves 0, which takes the default branch. Status 4 with nwkStatus 0x13
     * goes to the lock screen. Status 4 with any other nwkStatus goes to connectHubNet, and so
     * does every other bind status. A failed query goes to the lock screen.
     */
    private void queryBindStatus(int nwkStatus, String deviceId) {
        List<String> deviceIdList = new ArrayList<>();
        deviceIdList.add(deviceId);
        if (queryHubBindStatus == null)
            queryHubBindStatus = new QueryHubBindStatus(getApplicationContext());
        // Stops any earlier bind query before the listener is replaced.
        queryHubBindStatus.stopQueryHubBindStatus();
        queryHubBindStatus.setOnQueryHubBindStatusListener(new QueryHubBindStatus.OnQueryHubBindStatusListener() {

            @Override
            public void onQueryHubBindStatus(int result, List<HubBindStatus> hubBindStatuses) {
                MyLogger.debugLog().d("result:" + result + ",hubBindStatuses:" + hubBindStatuses);
                if (result == ErrorCode.SUCCESS) {
                    int bindStatus = 0;
                    for (HubBindStatus hubBindStatus : hubBindStatuses) {
                        bindStatus = hubBindStatus.getBindStatus();
                    }

                    switch (bindStatus) {
                        case 4:
                            //绑定其他家庭,不能再绑定, 再次发送重新组网
                            dismissDialog();
                            if (nwkStatus == 0x13) {//双击或手机APP添加网关过程中开放了设备 ，这种情况直接跳去T1界面
                                ActivityJumpUtil.jumpMainAndAct(BleLockAddResultActivity.this, SmartLockActivity.class, device);
                                finish();
                            } else {
                                connectHubNet();
                            }
                            break;

                        default:
                            // The dialog is not dismissed here, and connectHubNet dismisses it
                            // itself.
                            connectHubNet();
                            break;

                    }
                } else {
                    MyLogger.debugLog().w("Fail to query hub bind status");
                    ActivityJumpUtil.jumpMainAndAct(BleLockAddResultActivity.this, SmartLockActivity.class, device);
                    finish();
                }
            }

        });
        queryHubBindStatus.queryHubBindStatus(deviceIdList);
    }

    /**
     * Statuses 0x13 and 0x14 with an empty deviceId go straight to connectHubNet because there is
     * no id to look up. With an id, the hub's bind status is queried first. Status 0x142 goes to
     * connectHubNet, and every other status is only logged.
     */
    private void handleHub(int nwkStatus, String deviceId) {
        MyLogger.hlog().v("handleHub::::::status:" + nwkStatus + ",uid:" + deviceId);
        if (nwkStatus == 0x13 || nwkStatus == 0x14) {//(双击或手机APP添加网关过程中网关被其他设备开放）网关已入网
            // 调用发码入网 或者走app端快连组网
            if (TextUtils.isEmpty(deviceId)) {
                connectHubNet();
            } else {
                queryBindStatus(nwkStatus, deviceId);
                //查询网关绑定状态 绑定非所属家庭需要打开app配网
            }
        } else if (nwkStatus == 0x142) {//网关与门锁在同一个家庭
            connectHubNet();
        } else {
            MyLogger.hlog().e("不处理其他情况的数据，在查询状态时已处理过");
        }
    }

    /**
     * When DeviceUtil.hasHubSupportT1() is true, the flow moves to gateway mode. Otherwise it
     * opens the lock screen and this activity is not finished.
     */
    private void handleNoHub() {
        if (DeviceUtil.hasHubSupportT1()) {
            connectHubNet();
        } else {
            dismissDialog();
            ActivityJumpUtil.jumpMainAndAct(this, SmartLockActivity.class, device);
        }
    }

    /**
     * The anonymous subclass is built once and reused, and each call stops any earlier query
     * before querying the current family.
     */
    private void queryHubOnLineStatus() {
        if (queryHubOnlineStatus == null) {
            queryHubOnlineStatus = new QueryHubOnlineStatus() {
                @Override
                protected void onQueryHubOnlineStatusResult(int result, Map<String, Integer> hubOnlineStatuses) {
                    super.onQueryHubOnlineStatusResult(result, hubOnlineStatuses);
                    dismissDialog();
                    if (result == ErrorCode.SUCCESS) {
                        if (!CollectionUtils.isEmpty(hubOnlineStatuses)) {
                            // The first hub whose status is 1 and that passes
                            // ProductManager.isHubSupprotT1 opens BleDeviceConfig2Activity. The
                            // return skips the offline toast and the trailing log.
                            for (Map.Entry<String, Integer> entry : hubOnlineStatuses.entrySet()) {
                                String uid = entry.getKey();//网关deviceId
                                int status = entry.getValue();
                                if (status == 1 && ProductManager.isHubSupprotT1(uid)) {//判断是否在线并支持门锁跳转
                                    MyLogger.hlog().e("开始可以到组网页面去了");
                                    ActivityJumpUtil.jumpAct(BleLockAddResultActivity.this, BleDeviceConfig2Activity.class, device);
                                    return;
                                }
                            }
                        }
                        // Reached when the map is empty or no hub is both online and supported.
                        ToastUtil.showToast(R.string.gateway_offline);
                    } else {
                        ToastUtil.toastError(result);
                    }
                    MyLogger.kLog().w("result:" + result + ",hubOnlineStatuses:" + hubOnlineStatuses);
                }
            };
        }
        queryHubOnlineStatus.stopProcessResult();
        queryHubOnlineStatus.queryHubOnlineStatue(FamilyManager.getCurrentFamilyId());
    }
}
