/*
 * Runs the screen shown after a Bluetooth lock is set up. In one mode it waits for the lock's hub
 * to report that it joined Wi-Fi, then binds that hub by its uid through AddHub. In the other mode
 * it opens gateway networking and waits for the lock to appear as a new device. onCreate picks the
 * mode from the set_wifi_ssid extra and closes at once if the lock's Bluetooth link is down.
 * findView then starts a 60-second countdown on handler that ends in a failure dialog. Both paths
 * reach onBindSuccess, which finds the lock in the local device table or reloads server data so
 * onRefresh can retry. The flags isPaused, isTimeout, isRequesting, isBindSuccess and isLoadServer
 * keep steps from repeating or from showing dialogs while paused.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.BleDeviceJoinRequest;
import com.zenlavex.homemate.ble.BlePropertyReport;
import com.zenlavex.homemate.ble.listener.OnSetSsidReportListener;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.lock.response.SetSsidReport;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.device.hub.addhub.AddHubBean;
import com.zenlavex.homemate.device.manage.add.AddZigBeeActivity;
import com.zenlavex.homemate.device.smartlock.SmartLockActivity;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.DeviceSearch;
import com.zenlavex.homemate.model.adddevice.vicenter.DeviceJoinin;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.gateway.AddHub;
import com.zenlavex.homemate.model.gateway.OnAddHubListener;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.sharedPreferences.WifiCache;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.HMStatusBarUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

/**
 * 蓝牙锁添加主机时的界面
 */
public class BleDeviceConfig2Activity extends BaseActivity {

    /**
     * COUNTDOWN drives the one-second tick in handler. WHAT_SET_SSID_TIME_OUT is cleared when a
     * matching SSID report arrives.
     */
    private static final int COUNTDOWN = 1;
    private static final int WHAT_SET_SSID_TIME_OUT = 18;
    private Animation rotateAnimation;
    /**
     * Set when the first bind starts and not cleared in this class, so later SSID reports cannot
     * start a second bind.
     */
    private boolean isRequesting = false;//是否正在请求
    private boolean isPaused = false;//页面是否暂停
    /**
     * Records a timeout that fired while the screen was paused, so onResume can show the failure
     * dialog then.
     */
    private boolean isTimeout = false;//是否超时
    /**
     * Seconds left. Each COUNTDOWN tick lowers it, and each bind retry checks it first, so retries
     * stop once the countdown has run out.
     */
    private int countdownTime = 60;//倒计时

    private ImageView pointImageView;//小红点View
    private ImageView deviceImageView;//中间的设备View
    private TextView countDownTextView;//倒计时的View，会显示“倒计时xx秒”
    private TextView tipsTextView;//提示的TextView，显示连接用户网络，或者连接主机中
    private Button cancelButton;//取消按钮
    private Button finishButton;//完成按钮

    private CustomizeDialog failDialog;//配置失败的Dialog

    private DeviceJoinin deviceJoinin;//获取主机入网类
    private SearchDeviceListener searchDeviceListener;//添加设备监听
    /**
     * Set on the first successful bind, so later add-hub callbacks are ignored.
     */
    private boolean isBindSuccess = false;
    /**
     * Ensures onBindSuccess starts at most one server reload.
     */
    private boolean isLoadServer = false;
    private Device device;
    private DeviceSearch mDeviceSearch;
    private boolean isSetSsid;//是否配置wifi ssid
    /**
     * Wi-Fi name and password passed in by the previous screen. They are saved to WifiCache only
     * after the hub reports a matching status.
     */
    private String oldSSID;
    private String oldPassword;
    private AddHub addHub;

    /**
     * Retries left for "already bound" results before the error is shown, reset to 3 each time
     * startBindAlarm runs. Being static, the count is shared by every instance of this activity.
     */
    static int failTimes = 3;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_bind_activity);
        Intent i = getIntent();
        // The lock must be in the intent, because its Bluetooth address is read a few lines below.
        device = (Device) i.getSerializableExtra("device");
        isSetSsid = i.getBooleanExtra("set_wifi_ssid", false);
        HMStatusBarUtil.setStatusBar(this, getResources().getColor(R.color.tran), true);
        if (isSetSsid) {
            oldSSID = i.getStringExtra("oldSSID");
            oldPassword = i.getStringExtra("password");
            // Registered only in SSID mode. The listener is removed when the countdown ends and in
            // onDestroy.
            BlePropertyReport.getInstance().registerPropertyReport(onSetSsidReportListener);
        }
        // Nothing on this screen can work without the lock's Bluetooth link, so the screen closes
        // at once if the link is down.
        if (UARTManager.getInstance().isConnected(device.getBlueExtAddr())) {
            refreshView();
        } else {
            MyLogger.hlog().e("the ble is not connected");
            finish();
        }
    }

    private void refreshView() {
        findView();
    }

    private void findView() {
        pointImageView = findViewById(R.id.pointImageView);
        deviceImageView = findViewById(R.id.deviceImageView);
        rotateAnimation = AnimationUtils.loadAnimation(mAppContext, R.anim.rotate_0_to_360_slow);
        // A linear interpolator keeps the red dot rotating at constant speed.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        countDownTextView = findViewById(R.id.countDownTextView);
        tipsTextView = findViewById(R.id.tipsTextView);
        cancelButton = findViewById(R.id.cancelButton);
        finishButton = findViewById(R.id.finishButton);
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        // The countdown starts before the mode is chosen, so the timeout applies whichever branch
        // below runs.
        handler.sendEmptyMessage(COUNTDOWN);
        if (isSetSsid) {
            deviceImageView.setImageResource(R.drawable.pic_bg_equipment_lock);
            tipsTextView.setText(R.string.ble_lock_hub_connect_wifi);
            startAnim();
        } else if (FamilyManager.isAddedHub()) {//配网后查询是否锁绑定了主机
            // The search must exist before startDeviceSearch is called. Its onOpened callback then
            // sends join command 0 to the lock.
            initDeviceSearch();
            deviceImageView.setImageResource(R.drawable.pic_bg_equipment_lock);
            mDeviceSearch.startDeviceSearch(familyId, true);//调用开启组网的接口
            startAnim();
            tipsTextView.setText(R.string.ble_lock_connect_hub);
        }
    }

    private void initDeviceSearch() {
        // Callbacks of the gateway search. Opening it triggers the lock's join request, closing it
        // clears the shared networking flag, and an error ends the flow.
        mDeviceSearch = new DeviceSearch(mContext, familyId) {
            @Override
            public void onOpened() {
                // Shared static flag on AddZigBeeActivity. It is cleared again in onClosed,
                // onSearchError and stopDeviceJoin.
                AddZigBeeActivity.isGatewayNetworing = true;
                requestDeviceJoin(0);//开始组网
            }

            @Override
            public void onClosed() {
                AddZigBeeActivity.isGatewayNetworing = false;
            }

            @Override
            public void onError(int errorCode) {
                // This error code gets its own dialog and drops the search object. Any other code
                // is shown inline through onSearchError.
                if (errorCode == ErrorCode.SPECIAL_VICENTER_NETWORKING) {
                    stopAnim();
                    mDeviceSearch = null;
                    handler.removeMessages(COUNTDOWN);
                    showFailDialog(getString(R.string.tip), getString(R.string.SPECIAL_VICENTER_NETWORKING));
                } else {
                    String errorMessage = ErrorMessage.getError(mContext, errorCode);
                    onSearchError(errorMessage);
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        MyLogger.hlog().d("onResume isTimeout:" + isTimeout);
        // Replays a timeout that was deferred while the screen was paused.
        if (isTimeout) {
            timeout();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both buttons leave the same way: they open SmartLockActivity with the lock that was
            // passed in, then close this screen.
            case R.id.cancelButton://跳过这一步
                ActivityJumpUtil.jumpMainAndAct(this, SmartLockActivity.class, device);
                finish();
                break;
            case R.id.finishButton://完成
                ActivityJumpUtil.jumpMainAndAct(this, SmartLockActivity.class, device);
                finish();
                break;
        }
    }


    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(COUNTDOWN);
        }
        stopAnim();
        // stopDeviceJoin stops the search and join-in and sends join command 1 to the lock. The
        // request field is cleared only after that.
        stopDeviceJoin();
        bleDeviceJoinRequest = null;
        BlePropertyReport.getInstance().unregisterPropertyReport(onSetSsidReportListener);
    }

    /**
     * 显示失败dialog并配置失败提示语
     *
     * @param failTitle
     * @param failTips
     */
    private void showFailDialog(String failTitle, String failTips) {
        // Only one failure dialog is kept, so an open one is dismissed before a new one replaces
        // it.
        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
        }
        failDialog = new CustomizeDialog(this);
        // An empty title or empty tips fall back to the generic add-failure texts.
        failDialog.setDialogTitleText(StringUtil.isEmpty(failTitle) ? getString(R.string.add_device_fail_title) : failTitle);
        failDialog.showSingleBtnDialog(StringUtil.isEmpty(failTips) ? getString(R.string.dialog_content_ble_lock_add_fail) : failTips, true,
                new OnBtnClickL[]{new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The dialog's single button leads to the lock screen with the original
                        // device and closes this screen.
                        failDialog.dismiss();
                        ActivityJumpUtil.jumpMainAndAct(BleDeviceConfig2Activity.this, SmartLockActivity.class, device);
                        finish();
                    }
                }});
    }

    /**
     * The current Bluetooth join request. Every requestDeviceJoin call replaces it.
     */
    BleDeviceJoinRequest bleDeviceJoinRequest;

    private void requestDeviceJoin(final int joinCommand) {
        // The pending request is told to stop processing results before it is replaced, so only
        // the newest command's listener acts.
        if (bleDeviceJoinRequest != null) {
            bleDeviceJoinRequest.stopProcessResult();
            bleDeviceJoinRequest = null;
        }

        bleDeviceJoinRequest = new BleDeviceJoinRequest();
        bleDeviceJoinRequest.setOnDeviceJoinListener(new BleDeviceJoinRequest.OnDeviceJoinListener() {
            @Override
            public void onDeviceJoin(final int result) {
                MyLogger.hlog().d("requestDeviceJoin joinCommand:" + joinCommand);
                // Only command 0 acts on its result. Result 0 moves on to gateway join-in for the
                // current family, and any other result stops everything and shows the timeout
                // dialog. Results of other commands, such as the 1 sent by stopDeviceJoin, are
                // only logged.
                if (joinCommand == 0) {
                    if (result == 0) {
                        deviceJoinin(FamilyManager.getCurrentFamilyId(), true);
                    } else {
                        stopAnim();
                        // stopDeviceJoin itself calls requestDeviceJoin(1), which replaces the
                        // request whose listener is running here.
                        stopDeviceJoin();
                        handler.removeMessages(COUNTDOWN);
                        timeout();
                    }
                } else {
                    MyLogger.hlog().e("requestDeviceJoin " + joinCommand + " result:" + result);
                }
            }
        });

        bleDeviceJoinRequest.request(joinCommand);
    }

    /**
     * 请求主机绑定
     */
    private void requestGatewayBind(String uid) {
        // A report without a uid cannot be bound, so it fails straight away.
        if (TextUtils.isEmpty(uid)) {
            showFailDialog(getString(R.string.dialog_title_ble_config_fail),
                    getString(R.string.dialog_content_ble_config_fail));
        } else {
            // isRequesting lets only the first usable report start binding.
            if (!isRequesting) {
                isRequesting = true;
                startBindAlarm(uid);
            }
        }
    }

    private void startBindAlarm(final String uid) {
        // Each new bind starts with a fresh budget of three retries for "already bound" results.
        failTimes = 3;
        MyLogger.commLog().e("startBindAlarm()");
        // The AddHub object is created once and reused, but its listener is replaced on every
        // call.
        if (addHub == null) {
            addHub = new AddHub(mContext);
        }
        addHub.setOnAddHubListener(new OnAddHubListener() {
            @Override
            public void onAddHubSuccess(String uid) {
                MyLogger.commLog().e("onAddHubSuccess()-uid = " + uid);
                // Checked so that a duplicate success, or one arriving while the screen is
                // closing, does nothing.
                if (!isBindSuccess) {
                    if (!isFinishingOrDestroyed()) {
                        isBindSuccess = true;
                        UserCache.setLoginStatus(mAppContext, UserCache.getCurrentUserName(mAppContext), 0);
                        MyLogger.hlog().i("绑定主机成功，主动去读表拿到最新的device对象");
                        onBindSuccess();
                    }
                }
            }

            @Override
            public void onAddHubFail(String uid, int result) {
                MyLogger.commLog().e("onAddHubFail()-uid = " + uid + " result = " + result);
                if (!isBindSuccess) {
                    if (!isFinishingOrDestroyed()) {
                        // For the three "already bound" codes, failTimes drops 3, 2, 1, 0 over the
                        // first three failures, and each is followed by a retry. The fourth such
                        // failure sees 0 and shows the error inline. Other codes retry without
                        // using up the budget.
                        if ((result == ErrorCode.HUB_BOUND_OTHER_FAMILY
                                || result == ErrorCode.HUB_BOUND_BY_CURRENT_FAMILY
                                || result == ErrorCode.DEVICE_HAS_BIND)
                                && failTimes == 0) {
                            String errorMessage = ErrorMessage.getError(mContext, result);
                            onSearchError(errorMessage);

                        } else {
                            if ((result == ErrorCode.HUB_BOUND_OTHER_FAMILY
                                    || result == ErrorCode.HUB_BOUND_BY_CURRENT_FAMILY
                                    || result == ErrorCode.DEVICE_HAS_BIND) && failTimes >= 0) {
                                failTimes--;
                            }
                            // Retries wait 3 seconds and pass true to addHub. Once the countdown
                            // has run out, countdownTime is 0 or less and no retry is scheduled.
                            if (countdownTime > 0) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyLogger.commLog().e("onAddHubFail()-继续绑定uid = " + uid);
                                        AddHubBean addHubBean = new AddHubBean();
                                        addHubBean.setUid(uid);
                                        addHub.addHub(addHubBean, true);
                                    }
                                }, 3 * 1000);
                            }
                        }
                    }
                }
            }
        });
        // With a uid, the first attempt is sent at once and passes false. Without one, server data
        // is reloaded instead.
        if (!TextUtils.isEmpty(uid)) {
            AddHubBean addHubBean = new AddHubBean();
            addHubBean.setUid(uid);
            addHub.addHub(addHubBean, false);
        } else {
            LoadServer.getInstance(getApplicationContext()).loadServer();
            MyLogger.commLog().e("startBindAlarm()-entityDevice is null.");
        }
    }


    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        MyLogger.hlog().d("======onRefresh======");
        // A finished load of the device table, such as the one started by onBindSuccess, lets the
        // local lookup run again.
        if (isLoadedTables(event, "device")) {
            onBindSuccess();
        }
    }

    private Device getLocalDevice(Device device) {
        // Matches on the lock's extAddr. The row counts only if it has a Bluetooth address and
        // ProductManager says its uid is an Ember hub; otherwise null is returned.
        Device localDevice = DeviceDao.getInstance().getDeviceByColumn("extAddr", device.getExtAddr());
        MyLogger.hlog().i("isContainDeviceLocal:" + localDevice);
        if (localDevice == null || StringUtil.isEmpty(localDevice.getBlueExtAddr())
                || !ProductManager.isEmberHub(getApplicationContext(), localDevice.getUid())) {
            localDevice = null;
        }
        return localDevice;
    }

    /**
     * 绑定主机成功回调
     */
    private void onBindSuccess() {
        Device localDevice = getLocalDevice(device);
        // When found, the local row is passed on, and the SSID and gateway setup screens are
        // closed together with this one.
        if (localDevice != null) {
            ActivityJumpUtil.jumpMainAndAct(this, SmartLockActivity.class, localDevice);
            ActivityManager.getInstance().finishActivity(BleSsidConfigActivity.class.getName());
            ActivityManager.getInstance().finishActivity(AddAlarmGateWayActivity.class.getName());
            finish();
        } else if (!isLoadServer && !LoadServer.getInstance(getApplicationContext()).isLoading()) {
            LoadServer.getInstance(getApplicationContext()).loadServer();
            isLoadServer = true;
        }
    }

    private void timeout() {
        MyLogger.hlog().d("timeout isPaused:" + isPaused);
        // A timeout while paused is only flagged. onResume shows it later, when the screen is
        // visible again.
        if (!isPaused) {
            isTimeout = false;
            // The dialog text depends on the mode: Wi-Fi configuration failure, or hub connection
            // failure.
            if (isSetSsid) {
                showFailDialog(getString(R.string.dialog_title_ble_config_fail),
                        getString(R.string.dialog_content_ble_config_fail));
            } else {
                showFailDialog(getString(R.string.dialog_title_ble_connect_hub_fail),
                        getString(R.string.dialog_content_ble_connect_hub_fail));
            }
        } else {
            isTimeout = true;
        }
    }

    /**
     * 配置wifi ssid事件监听，成功后进入绑定主机
     */
    private OnSetSsidReportListener onSetSsidReportListener = new OnSetSsidReportListener() {
        @Override
        public void onPropertyReport(SetSsidReport setSsidReport) {
            MyLogger.hlog().i("OnSetSsidReportListener::onPropertyReport::" + setSsidReport);
            if (setSsidReport != null) {
                // Only these two status values start binding; any other report is ignored.
                if (setSsidReport.getStatus() == 19 || setSsidReport.getStatus() == 20) {
                    handler.removeMessages(WHAT_SET_SSID_TIME_OUT);
                    // The Wi-Fi name and password are stored only once the hub reports one of
                    // these statuses.
                    WifiCache.savePassword(getApplicationContext(), oldSSID, oldPassword);
                    String uid = setSsidReport.getUid();
                    tipsTextView.setText(R.string.ble_lock_config_hub);
                    requestGatewayBind(uid);
                }
            }
        }
    };

    /**
     * 开启主机配对动画
     */
    private void startAnim() {
        // The view and the animation exist only after findView has run.
        if (pointImageView != null && rotateAnimation != null) {
            pointImageView.startAnimation(rotateAnimation);
        }
    }

    /**
     * 关闭主机配对动画
     */
    private void stopAnim() {
        if (pointImageView != null) {
            pointImageView.clearAnimation();
        }
    }

    private void deviceJoinin(String familyId, boolean openJoin) {
        // DeviceJoinin and its listener are created once and reused for later calls.
        if (deviceJoinin == null) {
            deviceJoinin = new DeviceJoinin(mAppContext);
            searchDeviceListener = new SearchDeviceListener();
            deviceJoinin.setOnDeviceJoininListener(searchDeviceListener);
        }
        deviceJoinin.joinin(familyId, openJoin);
    }

    private void stopDeviceJoin() {
        MyLogger.hlog().d("stopDeviceJoin");
        if (mDeviceSearch != null) {
            mDeviceSearch.stopSearch();
        }
        if (deviceJoinin != null) {
            deviceJoinin.stopJoinin(true);
        }
        // Command 1 is sent to the lock on every stop, even when no join was started.
        requestDeviceJoin(1);
        AddZigBeeActivity.isGatewayNetworing = false;
        stopAnim();
    }

    private void onSearchError(String errorMessage) {
        handler.removeMessages(COUNTDOWN);
        stopAnim();
        // The finish button becomes visible on the first error, so later errors are only logged
        // and the first message stays on screen.
        if (finishButton.getVisibility() != View.VISIBLE) {
            AddZigBeeActivity.isGatewayNetworing = false;
            tipsTextView.setText(errorMessage);
            countDownTextView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
            // Search and join-in are stopped, and the lock is sent command 1.
            stopDeviceJoin();
        } else {
            MyLogger.hlog().i("finishButton is visible, do nothing");
        }
    }

    /**
     * Listener for gateway join-in. Only onNewDevice, onError and onClosed change the flow; the
     * other callbacks only log.
     */
    private class SearchDeviceListener implements DeviceJoinin.OnDeviceJoininListener {
        @Override
        public void onTimeRemaining(int time) {
            MyLogger.commLog().d("onTimeRemaining()-time:" + time);
            if (isFinishingOrDestroyed()) {
                return;
            }
        }

        @Override
        public void onFinish() {
            MyLogger.commLog().d("onRequestTimeout()");
            if (isFinishingOrDestroyed()) {
                return;
            }
        }

        @Override
        public void onNewDevice(Device device) {
            MyLogger.commLog().d("onNewDevice()-device:" + device);
            if (isFinishingOrDestroyed()) {
                return;
            }
            MyLogger.hlog().e("device extaddr>>>>>>" + device.getExtAddr() + "," + BleDeviceConfig2Activity.this.device.getExtAddr());
            // Case-insensitive match of the reported device's extAddr against the lock's. Any
            // other new device is ignored.
            if (device.getExtAddr().equalsIgnoreCase(BleDeviceConfig2Activity.this.device.getExtAddr())) {
                //开启组网后绑定主机成功
                MyLogger.hlog().i("开启组网后绑定主机成功，主动去读表拿到最新的device对象");
                onBindSuccess();
            }
        }

        @Override
        public void onNewCamera(CameraInfo cameraInfo) {
        }

        @Override
        public void onError(int errorCode) {
            MyLogger.commLog().e("onError()-errorCode:" + errorCode + ",thread:" + Thread.currentThread());
            if (isFinishingOrDestroyed()) {
                return;
            }
            String errorMessage = ErrorMessage.getError(mContext, errorCode);
            onSearchError(errorMessage);
        }

        @Override
        public void onOpened() {
            AddZigBeeActivity.isGatewayNetworing = true;
            MyLogger.kLog().d();
        }

        @Override
        public void onClosed() {
            AddZigBeeActivity.isGatewayNetworing = false;
            MyLogger.kLog().d();
            // Closing join-in also stops the countdown, so no timeout follows it.
            handler.removeMessages(COUNTDOWN);
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case COUNTDOWN:
                    MyLogger.hlog().d("countdownTime:" + countdownTime);
                    // Post-decrement: starting at 60, the ticks show 59 down to 0. The tick after
                    // that sees 0, leaves -1 and times out, about 60 seconds after the immediate
                    // first tick.
                    if (countdownTime-- > 0) {
                        handler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
                        countDownTextView.setVisibility(View.VISIBLE);
                        countDownTextView.setText(countdownTime + getString(R.string.time_second));
                    } else {
                        // On timeout, the animation stops and the failure dialog is shown or
                        // deferred. Join-in also stops, and SSID reports are no longer received.
                        stopAnim();
                        timeout();
                        stopDeviceJoin();
                        BlePropertyReport.getInstance().unregisterPropertyReport(onSetSsidReportListener);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
