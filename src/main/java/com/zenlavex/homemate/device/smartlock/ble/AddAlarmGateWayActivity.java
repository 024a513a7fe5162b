/*
 * Guides a BLE smart lock into an alarm hub's Zigbee network and routes the user to the next
 * screen from the result. Pressing the next button queries the lock's join status over BLE,
 * connecting by scan first if needed. The default status listener either opens the change-hub
 * dialog, continues to the hub online check, or asks the cloud for the hub's bind status. The
 * change-hub path sends a join request and then polls the join status through the handler.
 * bleQueryJoinStatusRequest, customizeDialog and queryCount are shared across these callbacks, and
 * each is replaced or reset before reuse.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.BleDeviceJoinRequest;
import com.zenlavex.homemate.ble.BleQueryJoinStatusRequest;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.bo.AppSettingLanguage;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.AppProductTypeDao;
import com.zenlavex.homemate.dao.AppSettingLanguageDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.manage.add.DeviceAddTwoPageActivity;
import com.zenlavex.homemate.device.smartlock.SmartLockActivity;
import com.zenlavex.homemate.device.smartlock.util.BleConnector;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.ModifyDevice;
import com.zenlavex.homemate.model.ble.FailType;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.gateway.QueryHubOnlineStatus;
import com.zenlavex.homemate.model.gateway.bindstatus.HubBindStatus;
import com.zenlavex.homemate.model.gateway.bindstatus.QueryHubBindStatus;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddAlarmGateWayActivity extends BaseBleConnectActivity {
    /**
     * Handler message that runs one join-status query in the polling loop started by
     * clearZigbeeInfo.
     */
    private static final int QUERY_JOIN_STATUS = 1;
    private Button btn_add_alarm_gateway;
    private ImageView mBlueGrayImageView;
    private AnimationDrawable anim;
    private AppProductType appProductType;
    /**
     * Delay in milliseconds before the next poll when the join status has not yet reached 23.
     */
    private static final int QUERY_DELAY = 500;
    /**
     * Poll limit. queryCount starts at 0 and is incremented before this check, so at most four
     * polls run before the flow moves on anyway.
     */
    private static final int MAX_QUERY_COUNT = 3;
    /**
     * Number of join-status polls answered since the last clearZigbeeInfo, which resets it to 0.
     */
    private int queryCount;

    /**
     * Holds only the most recent query; requestJoinStatus stops the old one before replacing it,
     * so a stale listener cannot fire.
     */
    BleQueryJoinStatusRequest bleQueryJoinStatusRequest;
    QueryHubBindStatus queryHubBindStatus;
    BleDeviceJoinRequest bleDeviceJoinRequest;
    /**
     * Only one dialog is kept; each show method dismisses the previous one before creating a new
     * one.
     */
    CustomizeDialog customizeDialog;
    QueryHubOnlineStatus queryHubOnlineStatus;

    /**
     * Drives the polling loop. Each QUERY_JOIN_STATUS message sends one query with a listener that
     * either finishes or schedules the next message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERY_JOIN_STATUS:
                    requestJoinStatus(new BleQueryJoinStatusRequest.OnQueryJoinStatusListener() {
                        @Override
                        public void onQueryJoinStatus(int result, int nwkStatus, int paired) {
                            MyLogger.hlog().i("第" + queryCount + "次查询zigbee组网状态：" + result + ",nwkStatus:" + nwkStatus + ",paired:" + paired);
                            // Drops any queued poll and stops this request so that each answer
                            // schedules at most one follow-up.
                            handler.removeMessages(QUERY_JOIN_STATUS);
                            if (bleQueryJoinStatusRequest != null) {
                                bleQueryJoinStatusRequest.stopProcessResult();
                            }
                            queryCount++;
                            // Example: if polls 1 to 3 return another status, each schedules a
                            // retry 500 ms later. Poll 4 raises queryCount to 4, which is above 3,
                            // so handleOnLineHub runs even without status 23. A nonzero result
                            // counts as a poll but is otherwise ignored.
                            if (result == 0 && nwkStatus == 23) {
                                ModifyDevice.modifyDevicePreset(device.getUid(), userName,
                                        device.getDeviceId(), 0);
                                handleOnLineHub();
                            } else if (queryCount > MAX_QUERY_COUNT) {
                                handleOnLineHub();
                            } else {
                                handler.sendEmptyMessageDelayed(QUERY_JOIN_STATUS, QUERY_DELAY);
                            }
                        }

                        @Override
                        public void onSetSsidReport(int nwkStatus, String uid, int paired) {
                        }
                    });
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with other pages, so the title, tip text and image are set again in
        // init.
        setContentView(R.layout.ap_config1_activity);
        //根据scheme‘smartlock/t1’给HUB找图片icon
        AppProductTypeDao appProductTypeDao = new AppProductTypeDao();
        // Looks up the product type for scheme "smartlock/t1". init uses it to build the hub
        // picture URL and skips the picture if this returns null.
        appProductType = appProductTypeDao.getProductTypesWithScheme(getApplicationContext(), "smartlock/t" + 1, 2);
        init();
    }

    private void init() {
        btn_add_alarm_gateway = findViewById(R.id.nextButton);
        // This class is the click listener; onClick reacts only to nextButton.
        btn_add_alarm_gateway.setOnClickListener(this);
        navigationBar = findViewById(R.id.navigationBar);
        mBlueGrayImageView = findViewById(R.id.blueGrayImageView);
        TextView tipTextView1 = findViewById(R.id.tipTextView1);
        navigationBar.setCenterTitleText(getString(R.string.title_connect_alarm_hub));
        String fontColor = AppSettingUtil.getFontColor();
        // Uses the configured font color for the cancel text when one is set, and the green
        // resource otherwise.
        if (!TextUtils.isEmpty(fontColor)) {
            navigationBar.setLeftText(mAppContext.getString(R.string.cancel), Color.parseColor(fontColor));
        } else {
            navigationBar.setLeftText(mAppContext.getString(R.string.cancel),
                    mAppContext.getResources().getColor(R.color.green));
        }
        navigationBar.getLeftImageView().setVisibility(View.GONE);
        tipTextView1.setText(R.string.ble_lock_connect_alarm_hub_tips);
        tipTextView1.setGravity(Gravity.LEFT);
        mBlueGrayImageView.setImageResource(R.drawable.bg_alarm_host_anim);
        // Shows the animated placeholder. It stays in place whenever the remote icon below cannot
        // be built.
        anim = (AnimationDrawable) mBlueGrayImageView.getDrawable();
        anim.start();

        //获取当前手机系统语言
        AppSettingLanguageDao appSettingLanguageDao = new AppSettingLanguageDao();
        // Loads language settings for the phone's current language and falls back to the app
        // default if none exist. The picture is loaded only if either lookup succeeds.
        AppSettingLanguage appSettingLanguage = appSettingLanguageDao
                .getAppSettingLanguage(Constant.SOURCE, PhoneUtil.getLocalLanguage(mAppContext));
        //如果当前语言是空的，直接加载默认语言
        if (appSettingLanguage == null) {
            appSettingLanguage = appSettingLanguageDao
                    .getAppSettingLanguage(Constant.SOURCE, PhoneUtil.getAppSettingDefaultLanguage());
        }

        //再加一个判空
        if (appSettingLanguage != null && appProductType != null && !TextUtils.isEmpty(appProductType.getDetailIconUrl())) {
            //取图片地址再拼接
            String url = appSettingLanguage.getSourceUrl() + Constant.SOURCE + "/list/" + appProductType.getLevel() + "/" + appProductType.getDetailIconUrl();
            // Example: for source URL S, level L and icon file I, the address is S + SOURCE +
            // "/list/" + L + "/" + I, with the whole string in lower case.
            ImageLoader.getInstance().display(url.toLowerCase(), mBlueGrayImageView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.nextButton) {
            // With the lock already connected, progress is shown here. Otherwise the scan path
            // shows it through onBleScanStart.
            if (UARTManager.getInstance().isConnected(device.getBlueExtAddr())) {
                showProgress();
                requestJoinStatus(null);
            } else {
                // The task handed to startScan runs the same join-status query with the default
                // listener.
                startScan(device.getBlueExtAddr(), new BleConnector.IConnectTask() {
                    @Override
                    public void execute() {
                        requestJoinStatus(null);

                    }
                });
            }
        }
    }

    @Override
    protected void onBleScanStart() {
        super.onBleScanStart();
        showProgress();
    }

    @Override
    protected void onPause() {
        // Hides the progress view when the page leaves the foreground, so it does not stay on
        // screen after a jump.
        super.onPause();
        cancelProgress();
    }

    private void requestJoinStatus(BleQueryJoinStatusRequest.OnQueryJoinStatusListener onQueryJoinStatusListener) {
        // Stops and drops the previous query so that only the new listener can react to a
        // response.
        if (bleQueryJoinStatusRequest != null) {
            bleQueryJoinStatusRequest.stopProcessResult();
            bleQueryJoinStatusRequest = null;
        }
        bleQueryJoinStatusRequest = new BleQueryJoinStatusRequest();
        // The polling loop passes its own listener. A null argument, as from onClick, installs the
        // default branching below.
        if (onQueryJoinStatusListener != null) {
            bleQueryJoinStatusRequest.setOnQueryJoinStatusListener(onQueryJoinStatusListener);
        } else {
            bleQueryJoinStatusRequest.setOnQueryJoinStatusListener(new BleQueryJoinStatusRequest.OnQueryJoinStatusListener() {
                @Override
                public void onQueryJoinStatus(int result, int nwkStatus, int paired) {
                    // On result 0, statuses 21 and 22 lead to the change-hub dialog and 23 leads
                    // to the online check. Both paths stop the request first.
                    if (result == 0) {
                        switch (nwkStatus) {
                            case 21:
                            case 22:
                                bleQueryJoinStatusRequest.stopProcessResult();
                                showChangeHubDialog();
                                break;
                            case 23:
                                bleQueryJoinStatusRequest.stopProcessResult();
                                handleOnLineHub();
                                break;
                            // Any other status is only logged. The request keeps running and
                            // progress stays visible.
                            default:
                                MyLogger.hlog().e("收到nwkStatus:" + nwkStatus);
                                break;
                        }
                    } else {
                        // A nonzero result ends the wait with an error toast, but the request is
                        // not stopped.
                        cancelProgress();
                        ToastUtil.toastError(FailType.BLE, result);
                    }
                }

                @Override
                public void onSetSsidReport(int status, String uid, int paired) {
                    // SSID reports: 322 opens the change-hub dialog. 19 or 20 with a hub uid leads
                    // to a cloud bind-status query, and without a uid opens the change-hub dialog.
                    // Other statuses are ignored.
                    if (status == 322) {
                        showChangeHubDialog();
                    } else if (status == 20 || status == 19) {
                        if (!TextUtils.isEmpty(uid)) {
                            queryBindStatus(status, uid);
                        } else {
                            showChangeHubDialog();
                        }
                    }
                }
            });
        }
        bleQueryJoinStatusRequest.request();
    }

    @Override
    protected void onDestroy() {
        // Queued polls are removed first so the handler cannot start a new query after the
        // requests below are stopped.
        handler.removeCallbacksAndMessages(null);
        if (bleQueryJoinStatusRequest != null) {
            bleQueryJoinStatusRequest.stopProcessResult();
        }
        if (bleDeviceJoinRequest != null) {
            bleDeviceJoinRequest.stopProcessResult();
        }
        if (queryHubBindStatus != null) {
            queryHubBindStatus.stopQueryHubBindStatus();
        }
        if (queryHubOnlineStatus != null) {
            queryHubOnlineStatus.stopProcessResult();
        }
        super.onDestroy();
    }

    /**
     * Asks the cloud whether the hub with this uid is bound. nwkStatus is the SSID report status,
     * 19 or 20, and decides the target page when the bind status is 4.
     */
    private void queryBindStatus(int nwkStatus, String uid) {
        List<String> uids = new ArrayList<>();
        uids.add(uid);
        if (queryHubBindStatus == null) {
            queryHubBindStatus = new QueryHubBindStatus(getApplicationContext());
        }
        // The instance is created once and reused, so any earlier query is stopped before the
        // listener is replaced.
        queryHubBindStatus.stopQueryHubBindStatus();
        queryHubBindStatus.setOnQueryHubBindStatusListener(new QueryHubBindStatus.OnQueryHubBindStatusListener() {
            @Override
            public void onQueryHubBindStatus(int result, List<HubBindStatus> hubBindStatuses) {
                cancelProgress();
                MyLogger.debugLog().d("result:" + result + ",hubBindStatuses:" + hubBindStatuses);
                if (result == ErrorCode.SUCCESS) {
                    // The loop keeps the last entry's value. An empty list leaves 0, which leads
                    // to BleSsidConfigActivity.
                    int bindStatus = 0;
                    for (HubBindStatus hubBindStatus : hubBindStatuses) {
                        bindStatus = hubBindStatus.getBindStatus();
                    }
                    MyLogger.hlog().d("bindStatus==" + bindStatus);
                    // Example: bind status 4 with report status 19 returns to the lock page and
                    // closes the add-result page. With report status 20 it opens
                    // BleSsidConfigActivity. Any value other than 0 or 4 shows the already-bound
                    // dialog.
                    switch (bindStatus) {
                        case 0:
                            //解绑
                            ActivityJumpUtil.jumpAct(AddAlarmGateWayActivity.this, BleSsidConfigActivity.class, device);
                            break;
                        case 4:
                            //进入页面
                            if (nwkStatus == 19) {
                                ActivityJumpUtil.jumpMainAndAct(AddAlarmGateWayActivity.this, SmartLockActivity.class, device);
                                ActivityManager.getInstance().finishActivity(BleLockAddResultActivity.class.getName());
                                finish();
                            } else if (nwkStatus == 20) {
                                ActivityJumpUtil.jumpAct(AddAlarmGateWayActivity.this, BleSsidConfigActivity.class, device);
                            }
                            break;
                        default:
                            //弹框，提示已有管理员
                            showHubBindedDialog();
                            break;
                    }
                } else
                    MyLogger.debugLog().w("Fail to query hub bind status");
            }
        });
        queryHubBindStatus.queryHubBindStatus(uids);
    }

    /**
     * Both buttons dismiss the dialog. Only the second listener also starts clearZigbeeInfo, which
     * joins again and polls.
     */
    private void showChangeHubDialog() {
        if (customizeDialog != null) {
            customizeDialog.dismiss();
        }
        cancelProgress();
        customizeDialog = new CustomizeDialog(this);
        customizeDialog.setDialogTitleText(getString(R.string.dialog_title_hub_not_found));
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.dialog_content_hub_not_found), false,
                getString(R.string.dialog_btn_change_net),
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                        clearZigbeeInfo();
                    }
                });
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    /**
     * Back and the cancel bar button go to the main screen stacked with SmartLockActivity, then
     * close this page.
     */
    @Override
    public void onBackPressed() {
        ActivityJumpUtil.jumpMainAndAct(this, SmartLockActivity.class, device);
        finish();
    }

    /**
     * Same layout as the change-hub dialog, but the second button shows progress before
     * clearZigbeeInfo starts.
     */
    private void showHubBindedDialog() {
        if (customizeDialog != null) {
            customizeDialog.dismiss();
        }
        cancelProgress();
        customizeDialog = new CustomizeDialog(this);
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.dialog_content_hub_binded), false,
                getString(R.string.dialog_btn_change_hub),
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                        showProgress();
                        clearZigbeeInfo();
                    }
                });
    }

    /**
     * The single button goes back to the lock page, closes the add-result page and finishes this
     * one.
     */
    private void showOfflineDialog() {
        if (customizeDialog != null) {
            customizeDialog.dismiss();
        }
        cancelProgress();
        customizeDialog = new CustomizeDialog(this);
        customizeDialog.setDialogTitleText(getString(R.string.gateway_offline));
        customizeDialog
                .showSingleBtnDialog(
                        getString(R.string.dialog_content_hub_offline), true,
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                customizeDialog.dismiss();
                                ActivityJumpUtil.jumpMainAndAct(AddAlarmGateWayActivity.this, SmartLockActivity.class, device);
                                ActivityManager.getInstance().finishActivity(BleLockAddResultActivity.class.getName());
                                finish();
                            }
                        });
    }

    /**
     * Starts a fresh join and its polling loop. The request is created once and reused.
     */
    private void clearZigbeeInfo() {
        MyLogger.hlog().e("------clearZigbeeInfo-------");
        if (bleDeviceJoinRequest == null) {
            bleDeviceJoinRequest = new BleDeviceJoinRequest();
        }
        // Resets the counter so the new loop gets its full poll limit.
        queryCount = 0;
        bleDeviceJoinRequest.stopProcessResult();
        bleDeviceJoinRequest.setOnDeviceJoinListener(new BleDeviceJoinRequest.OnDeviceJoinListener() {
            @Override
            public void onDeviceJoin(int result) {
                // Every join callback restarts polling at once, whatever result it reports.
                handler.removeMessages(QUERY_JOIN_STATUS);
                handler.sendEmptyMessage(QUERY_JOIN_STATUS);
            }
        });
        bleDeviceJoinRequest.request(2);
    }

    /**
     * Checks which hubs of the current family are online. The anonymous subclass is built on first
     * use and reused afterward.
     */
    private void queryHubOnLineStatus() {
        if (queryHubOnlineStatus == null) {
            queryHubOnlineStatus = new QueryHubOnlineStatus() {
                @Override
                protected void onQueryHubOnlineStatusResult(int result, Map<String, Integer> hubOnlineStatuses) {
                    super.onQueryHubOnlineStatusResult(result, hubOnlineStatuses);
                    cancelProgress();
                    if (result == ErrorCode.SUCCESS) {
                        // The first hub that reports status 1 and passes isHubSupprotT1 opens
                        // BleDeviceConfig2Activity. The early return skips both the offline dialog
                        // and the log line.
                        if (CollectionUtils.isNotEmpty(hubOnlineStatuses)) {
                            for (Map.Entry<String, Integer> entry : hubOnlineStatuses.entrySet()) {
                                String uid = entry.getKey();
                                int status = entry.getValue();
                                if (status == 1 && ProductManager.isHubSupprotT1(uid)) {
                                    ActivityJumpUtil.jumpAct(AddAlarmGateWayActivity.this, BleDeviceConfig2Activity.class, device);
                                    return;
                                }
                            }
                        }
                        // Reached on success when the map is empty or no hub matched.
                        showOfflineDialog();
                    } else {
                        ToastUtil.toastError(result);
                    }


                    MyLogger.kLog().w("result:" + result + ",hubOnlineStatuses:" + hubOnlineStatuses);
                }
            };
        }
        // Stops any earlier query so its result is not handled twice.
        queryHubOnlineStatus.stopProcessResult();
        queryHubOnlineStatus.queryHubOnlineStatue(FamilyManager.getCurrentFamilyId());

    }

    /**
     * Example: with a T1-capable hub, the flow checks whether it is online. Without one, the flow
     * closes any open DeviceAddTwoPageActivity and reopens it with the product type whose icon is
     * "add_host.png", so a hub can be added.
     */
    private void handleOnLineHub() {
        if (DeviceUtil.hasHubSupportT1()) {
            queryHubOnLineStatus();
        } else {
            cancelProgress();
            ActivityManager.getInstance().finishActivity(DeviceAddTwoPageActivity.class.getName());
            //跳转到绑定hub页面
            AppProductTypeDao appProductTypeDao = new AppProductTypeDao();
            AppProductType appProductType = appProductTypeDao
                    .getProductTypesWithIconUrl(getApplicationContext(), "add_host.png", 1);
            Intent intent = new Intent(AddAlarmGateWayActivity.this,
                    DeviceAddTwoPageActivity.class);
            intent.putExtra("productType", appProductType);
            startActivity(intent);
        }
    }
}
