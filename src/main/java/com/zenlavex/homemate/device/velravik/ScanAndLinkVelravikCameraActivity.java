/*
 * Runs the last step of adding LAN cameras: a 90-second countdown beside a spinning indicator.
 * Meanwhile it gets a Velravik access token, logs in, searches the LAN and sorts the found devices
 * by add state. It then fetches their product codes and unbinds, binds and adds each addable
 * camera to the Velravik server. Every stage is asynchronous, and a failure reposts the same stage
 * through handler after a delay, but only while countdownTime is above zero. The COUNTDOWN tick
 * alone picks the outcome from addSuccessDeviceIds and the two add-state lists, which the
 * callbacks fill.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.AirLink;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.entity.LanDevice;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.SearchLanDeviceResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.platform.entity.DeviceAddState;
import com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceAddStateResult;
import com.velravik.video.sdk.platform.result.GetDeviceOtherInfoResult;
import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.CameraInitSDK;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikAddFirstLevelPageActivity;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikScanResultActivity;
import com.zenlavex.homemate.device.manage.DeviceSettingActivity;
import com.zenlavex.homemate.device.manage.add.DeviceAddTwoPageActivity;
import com.zenlavex.homemate.device.ys.YsAdd1Activity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.DeviceUnbind;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.WifiCache;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 添加大拿摄像头时，搜索局域网内的摄像头并完成绑定的倒计时页面
 */
public class ScanAndLinkVelravikCameraActivity extends BaseActivity implements BaseResultListener {
    private static final String TAG = ScanAndLinkVelravikCameraActivity.class.getSimpleName();
    /**
     * Intent extra keys for the Wi-Fi name and password. When both are empty the page runs in scan
     * mode, which changes the countdown text and the timeout dialog.
     */
    public static final String SSID_KEY = "ssid_key";
    public static final String PASSWORD_KEY = "password_key";

    private TextView tip_tv;
    private ImageView pointImageView;// 动画显示线
    private Button button;
    private TextView time_tv;
    private WifiManager wifimanager;

    /**
     * The only message what the handler acts on; each tick queues the next one a second later.
     */
    private static final int COUNTDOWN = 1;
    /**
     * Seconds left. The tick decrements it, and every retry path first checks that it is above
     * zero, so no retries are queued once it runs out.
     */
    private int countdownTime = 90;
    /**
     * Kept so that login retries and camera binding can reuse the token pair received in
     * onResultReturn.
     */
    private String globalAccessToken;
    private String globaltokenSecret;

    private String ssid;
    private String password;
    private DeviceBind deviceBind;
    private DeviceUnbind deviceUnbind;
    private DeviceUnbind deviceUnBindNotNeedBind;
    /**
     * Ids of devices added to the Velravik server. Each new search replaces it with an empty list.
     */
    private List<String> addSuccessDeviceIds;
    private List<String> allDeviceIds;
    /**
     * String resource for the countdown text, chosen once in onCreate by whether ssid and password
     * are empty. It takes the remaining seconds as its argument.
     */
    private int countDownTipsRes;
    /**
     * Product info per device id. It is filled before any unbind is scheduled, so the unbind and
     * bind callbacks can look up the product code for a uid.
     */
    private ConcurrentHashMap<String, DeviceOtherInfo> mDeviceOtherInfos = new ConcurrentHashMap<>();
    /**
     * Grows by one for each scheduled unbind and is never reset, so a later batch is spaced after
     * the earlier ones. For example, three devices in the first batch get delays of 0, 2000 and
     * 4000 ms.
     */
    private int delayIndex = 0;
    /**
     * Optional device id from the intent. When null, every LAN device found is checked; otherwise
     * only the one with this id.
     */
    private String velravikAddDeviceId;
    /**
     * Filled by checkDeviceAddState with the devices whose add type is NO_ADDED and the devices
     * with any other type. The tick compares the first list with addSuccessDeviceIds and sends a
     * timed-out run to the failure page when the second is non-empty.
     */
    private List<DeviceAddState> canAddDeviceStates;
    private List<DeviceAddState> cannotAddDeviceStates;

    /**
     * Built with the no-argument constructor, so ticks and posted retries run on the thread that
     * created the activity, where views may be updated.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNTDOWN:
                    Log.d(TAG, "countdownTime:" + countdownTime);
                    // Post-decrement: a tick that sees 1 still takes this branch and shows 0. The
                    // next tick sees 0, drops the value to -1 and goes to the else branch, so 91
                    // ticks pass before the outcome is decided.
                    if (countdownTime-- > 0) {
                        tip_tv.setText(getString(countDownTipsRes, countdownTime + ""));
                        // Ends the wait early once every device reported as addable has been added
                        // to the Velravik server. For example, 2 addable and 2 added go to settings
                        // at once. Clearing handler stops any further tick from being posted.
                        if (canAddDeviceStates != null && addSuccessDeviceIds != null && canAddDeviceStates.size() > 0
                                && addSuccessDeviceIds.size() > 0 && canAddDeviceStates.size() == addSuccessDeviceIds
                                .size()) {
                            directDeviceSetting(addSuccessDeviceIds);
                            handler = null;
                        }
                        if (handler != null)
                            handler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
                    } else {
                        // Time is up, and the outcome goes by priority. One camera added and
                        // another refused goes to settings with only the added one. No camera
                        // added but one refused opens the failure page with the refused states and
                        // the token. Nothing found shows the timeout dialog.
                        stopAnim();
                        if (addSuccessDeviceIds != null && addSuccessDeviceIds.size() > 0) {
                            directDeviceSetting(addSuccessDeviceIds);
                        } else if (cannotAddDeviceStates != null && cannotAddDeviceStates.size() > 0) {
                            Intent intent = new Intent(ScanAndLinkVelravikCameraActivity.this,
                                    VelravikAddDeviceFailActivity.class);
                            // The cast works because cannotAddDeviceStates is an ArrayList, which
                            // is Serializable.
                            intent.putExtra("cannot_add_device_list", (Serializable) cannotAddDeviceStates);
                            intent.putExtra("accessToken_key", globalAccessToken);
                            startActivity(intent);
                            // Drops queued ticks and retries before finishing, as
                            // directDeviceSetting does.
                            handler.removeCallbacksAndMessages(null);
                            finish();
                        } else {
                            timeout();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Opens device settings for the added cameras and closes this page. Wi-Fi credentials are
     * cached only when both ssid and password are non-empty, which never holds in scan mode.
     */
    private void directDeviceSetting(List<String> addSuccessDeviceIds) {
        if (!StringUtil.isEmpty(ssid) && !StringUtil.isEmpty(password)) {
            WifiCache.savePassword(this, ssid, password);
        }
        List<Device> addSuccessDevices = new LinkedList<>();
        DeviceDao deviceDao = DeviceDao.getInstance();
        for (int i = 0; i < addSuccessDeviceIds.size(); i++) {

            // Each id is looked up in DeviceDao and the first match is taken, so the device must
            // already be stored locally by the time the tick fires.
            addSuccessDevices.add(deviceDao.getAllDevices(addSuccessDeviceIds.get(i)).get(0));
        }
        Intent intent = new Intent(this, DeviceSettingActivity.class);
        intent.putExtra("deviceTypeName", getString(R.string.xiao_ou_camera));
        intent.putExtra("add_device_scheme", "camera/xiaoou");
        // LinkedList is Serializable, which lets the whole list travel as one extra.
        intent.putExtra("add_success_device_list", (Serializable) addSuccessDevices);
        startActivity(intent);
        // Pending ticks and retries are removed so that nothing runs against the finishing page.
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    private boolean isPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_bind_activity);
        button = (Button) findViewById(R.id.cancelButton);
        button.setOnClickListener(this);
        pointImageView = (ImageView) findViewById(R.id.pointImageView);
        button.setOnClickListener(this);
        tip_tv = (TextView) findViewById(R.id.tipsTextView);
        time_tv = (TextView) findViewById(R.id.countDownTextView);
        time_tv.setVisibility(View.VISIBLE);
        button.setText(R.string.cancel);

        // getExtras() is read without a null check, so the page must be started with an extras
        // bundle.
        ssid = getIntent().getExtras().getString(SSID_KEY);
        password = getIntent().getExtras().getString(PASSWORD_KEY);
        // Scan mode applies only when both values are empty; a missing password alone still counts
        // as Wi-Fi connect mode.
        if (TextUtils.isEmpty(ssid) && TextUtils.isEmpty(password)) {
            countDownTipsRes = R.string.velravik_cracle_scan_tips;
        } else {
            countDownTipsRes = R.string.connecting_velravik_camera_tips;
        }
        tip_tv.setText(getString(countDownTipsRes, countdownTime + ""));
        wifimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The SDK is initialised before any token, login or search call below.
        CameraInitSDK.getInstance().initVelravikSDK(getApplication());
        startAnim();
        // The listeners must exist before getVelravikAccessToken starts the chain, because later
        // steps call their unbind and bind.
        initBind();
        // Read here, before the asynchronous login reaches searchVelravikDevice, which filters on
        // it.
        velravikAddDeviceId = getIntent().getStringExtra("velravik_camera_deviceid_key");
        // Flow: access token, login, LAN search, add state, device info, unbind, bind, add to
        // Velravik server, then the countdown tick notices success.
        handler.sendEmptyMessage(COUNTDOWN);
        getVelravikAccessToken();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * Starts one LAN search with timeout 0 and DeviceType.ALL. Found ids, filtered by
     * velravikAddDeviceId, go to checkDeviceAddState. An empty result or a failure searches again
     * 5 s later while time remains.
     */
    private void searchVelravikDevice() {
        final int timeout = 0;
        final DeviceType deviceType = DeviceType.ALL;
        if (isFinishingOrDestroyed()) {
            return;
        }
        // Resets the per-search lists, including ids already added, before any result arrives.
        addSuccessDeviceIds = new ArrayList<>();
        allDeviceIds = new ArrayList<>();
        Connection.searchLanDevice(timeout, deviceType, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                if (deviceResult.getRequestCommand() == DeviceCmd.searchLanDevice) {
                    SearchLanDeviceResult ret = (SearchLanDeviceResult) deviceResult;
                    if (ret.getLanDeviceList() != null && ret.getLanDeviceList().size() > 0) {
                        for (int i = 0; i < ret.getLanDeviceList().size(); i++) {
                            // With a target id only a matching entry is kept. A list without it
                            // still reaches checkDeviceAddState, with no ids.
                            if (velravikAddDeviceId == null) {
                                allDeviceIds.add(ret.getLanDeviceList().get(i).getDeviceId());
                            } else if (velravikAddDeviceId.equals(ret.getLanDeviceList().get(i).getDeviceId())) {
                                allDeviceIds.add(ret.getLanDeviceList().get(i).getDeviceId());
                            }
                        }
                        checkDeviceAddState(allDeviceIds);
                    } else {
                        if (countdownTime > 0) {
                            handerSearchDevice();
                        }
                    }
                }

            }

            @Override
            public void onFailure(DeviceResult deviceResult, int code) {
                if (countdownTime > 0) {
                    handerSearchDevice();
                }
            }
        });
    }

    /**
     * Schedules the next search on handler 5 s from now. Every caller checks countdownTime first,
     * so no search is queued after the countdown ends.
     */
    private void handerSearchDevice() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchVelravikDevice();
            }
        }, 5000);
    }

    /**
     * Asks the Velravik session for the add state of the given ids, passing 1 and the list size,
     * and splits the answer into canAddDeviceStates and cannotAddDeviceStates. Only addable
     * devices go on to checkDeviceModelIds. No addable device, or a failed request, restarts the
     * search after 5 s.
     */
    private void checkDeviceAddState(List<String> tmpDeviceIds) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        // New lists for each request, so the tick only sees the result of the latest check.
        canAddDeviceStates = new ArrayList<>();
        cannotAddDeviceStates = new ArrayList<>();
        Velravik.getSession().getDeviceAddState(0, tmpDeviceIds, 1, tmpDeviceIds.size(),
                new PlatformResultHandler() {
                    @Override
                    public void onSuccess(PlatformResult platformResult) {
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        GetDeviceAddStateResult ret = (GetDeviceAddStateResult) platformResult;
                        List<DeviceAddState> deviceAddStateList = ret.getDeviceState();
                        for (int i = 0; i < deviceAddStateList.size(); i++) {
                            if (AddType.NO_ADDED == deviceAddStateList.get(i).getAddType()) {
                                MyLogger.wlog().i("可添加的小欧设备id=" + deviceAddStateList.get(i).getDeviceId());
                                canAddDeviceStates.add(deviceAddStateList.get(i));
                            } else {
                                cannotAddDeviceStates.add(deviceAddStateList.get(i));
                            }
                        }
                        if (canAddDeviceStates != null && canAddDeviceStates.size() > 0) {
                            checkDeviceModelIds(canAddDeviceStates);
                        } else {
                            if (countdownTime > 0) {
                                handerSearchDevice();
                            }
                        }
                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        if (countdownTime > 0) {
                            handerSearchDevice();
                        }
                    }

                    @Override
                    public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        if (countdownTime > 0) {
                            handerSearchDevice();
                        }
                    }
                });
    }

    /**
     * Fetches product info for the addable devices, stores it by id, then schedules one unbind per
     * device, spaced 2 s apart through delayIndex. Each successful unbind continues in
     * deviceUnbind, which binds the camera. A failed request restarts the search.
     */
    private void checkDeviceModelIds(List<DeviceAddState> tmpDeviceIds) {
        List<String> deviceIds = new ArrayList<>();
        for (int i = 0; i < tmpDeviceIds.size(); i++) {
            deviceIds.add(tmpDeviceIds.get(i).getDeviceId());
        }
        Session session = Velravik.getSession();
        session.getDeviceOtherInfo(0, deviceIds, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult ret) {
                try {
                    GetDeviceOtherInfoResult otherInfoResult = (GetDeviceOtherInfoResult) ret;
                    final List<DeviceOtherInfo> deviceOtherInfos = otherInfoResult.getDeviceOtherInfos();
                    for (DeviceOtherInfo deviceOtherInfo : deviceOtherInfos) {
                        mDeviceOtherInfos.put(deviceOtherInfo.getDeviceId(), deviceOtherInfo);
                    }
                    // Loops over the returned infos, not the requested ids, so only devices the
                    // server described are unbound.
                    for (int i = 0; i < deviceOtherInfos.size(); i++) {
                        final int deviceIdIndex = i;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deviceUnbind.unBind(ScanAndLinkVelravikCameraActivity.this, deviceOtherInfos.get
                                        (deviceIdIndex)
                                        .getDeviceId());
                            }
                        }, delayIndex * 2000);
                        delayIndex++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult ret, int error) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                if (countdownTime > 0) {
                    handerSearchDevice();
                }
            }

            @Override
            public void onOtherFailure(PlatformResult ret, HttpException e) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                if (countdownTime > 0) {
                    handerSearchDevice();
                }
            }
        });
    }


    /**
     * Adds the camera to the Velravik server under the given alias. Only a success is counted in
     * addSuccessDeviceIds, which the countdown compares with the addable list.
     */
    private void addVelravikDevice(final String deviceId, final String alia) {
        // On failure the camera is unbound through deviceUnBindNotNeedBind. That listener
        // overrides nothing here, unlike deviceUnbind, so no bind follows from this class.
        Velravik.getSession().addDevice(0, deviceId, alia, null, new PlatformResultHandler() {
            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int i) {
                deviceUnBindNotNeedBind.unBind(ScanAndLinkVelravikCameraActivity.this, deviceId);
                MyLogger.kLog().i("绑定小欧摄像头到大拿服务器：" + deviceId + " 失败");
            }

            @Override
            public void onOtherFailure(PlatformResult ret, HttpException e) {
                deviceUnBindNotNeedBind.unBind(ScanAndLinkVelravikCameraActivity.this, deviceId);
                MyLogger.kLog().i("绑定小欧摄像头到大拿服务器：" + deviceId + " 失败");
            }

            @Override
            public void onSuccess(PlatformResult ret) {
                // The countdown tick reads this list to decide when to move to device settings.
                addSuccessDeviceIds.add(deviceId);
                MyLogger.kLog().i("绑定小欧摄像头到大拿服务器：" + deviceId + " 成功");

            }
        });
    }

    /**
     * 开始 动画
     */
    private void startAnim() {
        // The rotation starts only when the layout supplies the pointer view.
        if (null != pointImageView) {
            // A linear interpolator keeps the rotation at a steady speed.
            Animation scanAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_0_to_360_slow);
            scanAnim.setInterpolator(new LinearInterpolator());
            pointImageView.startAnimation(scanAnim);
        }
    }

    /**
     * 停止 动画
     */
    private void stopAnim() {
        if (null != pointImageView) {
            pointImageView.clearAnimation();
        }
    }

    /**
     * 添加摄像头 超时
     */
    private void timeout() {
        // Shown when the countdown ends with no camera added and none refused. The title and text
        // depend on scan mode versus Wi-Fi connect mode. The button, or any other dismissal
        // through the dismiss listener, closes the add-flow pages and this page.
        final CustomizeDialog customizeDialog = new CustomizeDialog(this);
        String title, content;
        if (TextUtils.isEmpty(ssid) && TextUtils.isEmpty(password)) {
            title = getString(R.string.add_device_fail_title);
            content = getString(R.string.velravik_cracle_scan_fail_dialog_tips);
        } else {
            title = getString(R.string.ap_bind_connect_fail_title);
            content = getString(R.string.connecting_velravik_camera_timeout_tips);
        }
        customizeDialog.setDialogTitleText(title);
        customizeDialog.showSingleBtnDialog(content, false,
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                        // Records a custom analytics event through StatService before leaving.
                        StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_AddCoCo_BeingAdded_Confirm_PsdError), null);
                        directDeviceListActivity();
                        finish();
                    }
                });
        customizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                directDeviceListActivity();
                finish();
            }
        });
    }

    /**
     * Creates the three SDK listeners. deviceUnbind and deviceBind form a chain for each camera: a
     * successful unbind starts a bind, and a successful bind calls addVelravikDevice. Each failed
     * step repeats itself after 2 s while time remains. deviceUnBindNotNeedBind serves only the
     * failure path of addVelravikDevice.
     */
    private void initBind() {
        deviceBind = new DeviceBind() {
            @Override
            public void onBindResult(final String uid, long serial, int result) {
                Log.d(TAG, "onBindResult result:" + result);
                // stopBind runs for every result, before the finishing check.
                stopBind();
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // A result of 0 means bound; only then is the device added to the Velravik server.
                // Any other result binds again after 2 s while time remains.
                if (result == ErrorCode.SUCCESS) {
                    Log.i(TAG, uid + "绑定365成功");
                    addVelravikDevice(uid, getString(R.string.xiao_ou_camera));
                } else {
                    if (countdownTime > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the product code from mDeviceOtherInfos, filled in
                                // checkDeviceModelIds before any unbind ran for this uid; the
                                // camera type is derived from that code.
                                String modelId = mDeviceOtherInfos.get(uid).getProductCode();
                                bindCamera(mAppContext, uid, userName, "",
                                        DeviceTool.getCameraTypeByModel(modelId), modelId, globalAccessToken);
                            }
                        }, 2000);
                    }
                }
            }
        };
        deviceUnbind = new DeviceUnbind() {
            @Override
            public void onUnbindResult(final String uid, long serial, int result) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // Binding starts only after a successful unbind and uses the stored product code,
                // the user name and the access token.
                if (result == ErrorCode.SUCCESS) {
                    String modelId = mDeviceOtherInfos.get(uid).getProductCode();
                    deviceBind
                            .bindCamera(mAppContext, uid, userName, "", DeviceTool
                                    .getCameraTypeByModel(modelId), modelId, globalAccessToken);
                    Log.i(TAG, uid + "解绑365成功");
                } else {
                    if (countdownTime > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Repeats the unbind for the same uid on this same listener, so a
                                // later success still leads to a bind.
                                unBind(mAppContext, uid);
                            }
                        }, 2000);
                    }
                }
            }
        };

        deviceUnBindNotNeedBind = new DeviceUnbind() {

        };

    }

    /**
     * Cancel closes the add-flow pages and this page without waiting for the countdown.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancelButton:
                directDeviceListActivity();
                finish();
                break;
        }
    }

    /**
     * Closes, by class name through ActivityManager, each add-flow page that may sit below this
     * one, so going back skips them.
     */
    private void directDeviceListActivity() {
        MyLogger.wlog().i("取消大拿AriLink配网");
        ActivityManager.getInstance().finishActivity(YsAdd1Activity.class.getName());
        ActivityManager.getInstance().finishActivity(
                VelravikAddFirstLevelPageActivity.class.getName());
        ActivityManager.getInstance().finishActivity(
                DeviceAddTwoPageActivity.class.getName());
        ActivityManager.getInstance().finishActivity(
                VelravikMatchActivity.class.getName());
        ActivityManager.getInstance().finishActivity(
                VelravikScanResultActivity.class.getName());
        ActivityManager.getInstance().finishActivity(
                VelravikCameraTypeActivity.class.getName());
        ActivityManager.getInstance().finishActivity(
                VelravikWiredActivity.class.getName());
    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks and queued runnables and clears handler before teardown. AirLink is
        // stopped after the base teardown.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        AirLink.stop();
    }

    /**
     * Logs into the Velravik session with the token pair. Success starts the first LAN search; any
     * failure retries the login 2 s later through delayLoginWithAccessToken.
     */
    private void loginByAccessToken(String accessToken, String tokenScerect) {
        Session.loginWithTokenAuth(0, accessToken, tokenScerect, AppType.ANDROID, null, null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult ret) {
                MyLogger.jLog().d("loginByAccessToken:onSuccess");
                searchVelravikDevice();
            }

            @Override
            public void onCommandExecFailure(PlatformResult ret, int error) {
                delayLoginWithAccessToken();
            }

            @Override
            public void onOtherFailure(PlatformResult ret, HttpException e) {
                delayLoginWithAccessToken();
            }
        });
    }

    /**
     * Does nothing once the page is finishing or time has run out; otherwise retries with the
     * stored token and secret.
     */
    private void delayLoginWithAccessToken() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (countdownTime > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginByAccessToken(globalAccessToken, globaltokenSecret);
                }
            }, 2000);
        }
    }

    private void getVelravikAccessToken() {
        String cid = FamilyManager.getCurrentFamilyId();
        // Asks for a Velravik token for the current family. The answer arrives in onResultReturn.
        DeviceApi.velravikGetAccessToken(cid, "", this);
    }

    /**
     * Handles the token reply, but only while time remains. When both token and secret are present
     * they are stored and login starts. A failed reply asks again at once. A success without a
     * full token pair starts nothing further, so the tick later ends in the timeout dialog.
     */
    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (countdownTime > 0) {
            if (baseEvent.isSuccess()) {
                VelravikGetTokenEvent velravikGetTokenEvent = (VelravikGetTokenEvent) baseEvent;
                VelravikGetTokenBean velravikGetTokenBean = velravikGetTokenEvent.getVelravikGetTokenBean();
                if (velravikGetTokenBean != null) {
                    if (velravikGetTokenBean.getAccessToken() != null && velravikGetTokenBean.getTokenSecret() != null) {
                        globalAccessToken = velravikGetTokenBean.getAccessToken();
                        globaltokenSecret = velravikGetTokenBean.getTokenSecret();
                        loginByAccessToken(velravikGetTokenBean.getAccessToken(), velravikGetTokenBean.getTokenSecret());
                    }
                }
            } else {
                if (countdownTime > 0) {
                    getVelravikAccessToken();
                }
            }
        }
    }

    /**
     * The base back handling runs first, then the add-flow pages below are closed as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        directDeviceListActivity();
    }
}
