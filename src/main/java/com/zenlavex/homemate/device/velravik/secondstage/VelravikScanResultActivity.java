/*
 * Shows the result of a camera QR scan and adds that camera to both the home server and the
 * Velravik platform. onCreate reads the device ID and scan value from the intent. onResume asks
 * Velravik for the device's add state, logging in first if there is no session. The add button
 * then either opens a pairing activity for an offline device, or runs a chain for an online one:
 * server unbind, server bind, Velravik addDevice, then the device settings screen. cmdType tells
 * the shared login callback which step to resume, and velravikDeviceAddState and mDeviceOtherInfo
 * carry earlier async results into later steps.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.entity.DeviceAddState;
import com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceAddStateResult;
import com.velravik.video.sdk.platform.result.GetDeviceOtherInfoResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.CameraInitSDK;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.velravik.VelravikBindTool;
import com.zenlavex.homemate.device.velravik.VelravikMatchActivity;
import com.zenlavex.homemate.device.velravik.VelravikNeedLoginBaseActivity;
import com.zenlavex.homemate.device.manage.DeviceSettingActivity;
import com.zenlavex.homemate.device.ys.YsAdd1Activity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikSearchUserNameEvent;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.DeviceUnbind;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 扫一扫获取到的结果
 */

public class VelravikScanResultActivity extends VelravikNeedLoginBaseActivity {

    private NavigationBar navigationGreenBar;
    private ImageView productImage;
    private TextView productNameTextView;
    private TextView companyNameTextView;
    private Button addDeivce;
    private TextView tipsTextView;
    private TextView productDeviceIDTextView;
    /**
     * Server bind handler; its callback decides whether the Velravik add still has to run after
     * the server bind succeeds.
     */
    private DeviceBind deviceBind;
    /**
     * First step of the online add: a successful unbind of the scanned device triggers the server
     * bind in its callback.
     */
    private DeviceUnbind deviceUnbind;
    private DeviceUnbind deviceUnBindNotBind;
    /**
     * Filled by checkDeviceAddState and read by bindSmartCamera; it stays null until an add-state
     * query succeeds, and bindSmartCamera then only shows a toast.
     */
    private DeviceAddState velravikDeviceAddState;

    /**
     * With this value a finished login resumes checkDeviceAddState whatever the outcome; with the
     * register value only a successful login continues, into bindSmartCamera.
     */
    private static final int CMD_TYPE_QUERY_USERNAME = 1;
    private static final int CMD_TYPE_REGISTER_VELRAVIK = 2;
    private int cmdType;
    /**
     * Reset to true on every non-empty add-state result and set to false only in the ADDED_BY_ME
     * branch when no local camera record exists.
     */
    private boolean isNeedToBindVelravik = true;
    /**
     * Holds the owner name from an ADDED_BY_OTHER result, used as fallback tip text when the user
     * name lookup returns nothing.
     */
    private String accessToken;
    /**
     * When true, an offline device always goes to YsAdd1Activity, whatever mFrom holds.
     */
    private boolean isXiaoOu;
    private String danaValue;
    private String velravikAddDeviceId;//扫描到的小Ou设备ID
    private String mFrom;
    /**
     * Set in checkDeviceModelId before the unbind starts, so onUnbindResult can read its product
     * code.
     */
    private DeviceOtherInfo mDeviceOtherInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        // The Velravik SDK is set up before any Velravik.getSession call in this screen.
        CameraInitSDK.getInstance().initVelravikSDK(getApplication());
        velravikAddDeviceId = getIntent().getStringExtra("velravik_camera_deviceid_key");
        // The empty default lets the equals check below run when the key is absent.
        danaValue = getIntent().getExtras().getString("velravik_qrcode_scan_key", "");
        mFrom = getIntent().getExtras().getString("velravik_from_key", "");
        MyLogger.wulog().i("danaValue=" + danaValue);
        if (danaValue.equals("velravik_qrcode_scan_value")) {
            isXiaoOu = true;
        }
        // initView must run before initData, because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        navigationGreenBar = (NavigationBar) findViewById(R.id.nbTitle);
        navigationGreenBar.setCenterTitleText(getString(R.string.qr_scanning_result));
        productImage = (ImageView) findViewById(R.id.productImageView);
        productImage.setVisibility(View.VISIBLE);
        productNameTextView = (TextView) findViewById(R.id.productNameTextView);
        companyNameTextView = (TextView) findViewById(R.id.companyNameTextView);
        addDeivce = (Button) findViewById(R.id.nextButton);
        tipsTextView = (TextView) findViewById(R.id.tipsTextView);
        productDeviceIDTextView = (TextView) findViewById(R.id.productDeviceId);
        // The button stays hidden until the add-state query shows the device can be added.
        addDeivce.setVisibility(View.GONE);
        addDeivce.setOnClickListener(this);
        // The label depends on whether a device ID came with the intent: no ID gives the "next"
        // text, otherwise the "device add" text.
        addDeivce.setText(StringUtil.isEmpty(velravikAddDeviceId) ? getString(R.string.next) : getString(R.string.device_add));
    }

    private void initData() {
        productImage.setImageResource(getCameraImageResId(danaValue));
        // The progress dialog stays up until onResume's query or one of the failure paths
        // dismisses it.
        showDialogNow();
        productNameTextView.setText(getCameraName(danaValue));
        productDeviceIDTextView.setVisibility(View.VISIBLE);
        // Bind handlers and the login callback are created here, before onResume can start any
        // request whose result needs them.
        initBind();
        initLoginVelravikCallBack();
        productDeviceIDTextView.setText(velravikAddDeviceId);
        companyNameTextView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no scanned device ID nothing is queried, and the dialog from initData stays up.
        if (!StringUtil.isEmpty(velravikAddDeviceId)) {
            if (VelravikBindTool.isBindPhoneOrEmail(UserCache.getCurrentUserId(mContext))) {
                // With no Velravik session, the code logs in first, and the login callback then runs
                // the query.
                if (Velravik.getSession() == null) {
                    cmdType = CMD_TYPE_QUERY_USERNAME;
                    getUerInfo();
                } else {
                    // Runs on every resume, so coming back from a later screen queries the add
                    // state again.
                    checkDeviceAddState();
                }
            } else {
                // Without a phone or email binding the query is skipped and the button shown;
                // tapping it then goes through check(), which shows the binding notice.
                dismissDialog();
                addDeivce.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the base class's login callback. In the query flow all three outcomes go to
     * checkDeviceAddState, which itself reports failure if there is still no session. In the
     * register flow only a successful login continues.
     */
    private void initLoginVelravikCallBack() {
        mLoginStateCallBack = new LoginStateCallBack() {
            @Override
            public void getTokenFail() {//直接调用查询设备使用权接口
                if (cmdType == CMD_TYPE_QUERY_USERNAME) {
                    checkDeviceAddState();
                } else {
                    getDeviceInfoFail();
                }
            }

            @Override
            public void loginVelravikSuccess() {//登陆大拿成功以后调用查询设备使用权接口
                if (cmdType == CMD_TYPE_QUERY_USERNAME) {
                    checkDeviceAddState();
                } else {
                    bindSmartCamera();
                }
            }

            @Override
            public void loginVelravikFail() {//大拿登陆不上往下走
                if (cmdType == CMD_TYPE_QUERY_USERNAME) {
                    checkDeviceAddState();
                } else {
                    getDeviceInfoFail();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextButton:
                // The next button is the only view this screen handles beyond what the base class
                // does.
                bindVelravikDeviceToServer();
                break;
        }
    }

    private void bindVelravikDeviceToServer() {
        // Nothing happens unless the user is logged in and has a phone or email bound.
        if (check()) {
            // If there is no token yet, it is fetched first with cmdType set to register, and
            // loginVelravikSuccess then continues into bindSmartCamera.
            if (TextUtils.isEmpty(globalAccessToken)) {
                showDialogNow();
                cmdType = CMD_TYPE_REGISTER_VELRAVIK;
                getVelravikAccessToken();
            } else {
                bindSmartCamera();
            }
        }
    }

    /**
     * 调用绑定或者解绑接口
     */
    private void bindSmartCamera() {
        // Chooses the add path from the cached add state: online devices go through the server
        // unbind and bind chain, and offline devices open a setup activity.
        if (velravikDeviceAddState == null) {
            ToastUtil.showToast(R.string.velravik_get_device_info_fail);
        } else {
            if (velravikDeviceAddState.getOnlineType() == OnlineType.ONLINE) {
                checkDeviceModelId(velravikAddDeviceId);
            } else {
                dismissDialog();
                // Example: scan value "velravik_qrcode_scan_cradle_value" with mFrom
                // "from_orvr_all" opens VelravikMatchActivity with scheme "camera/yuntai". Any
                // isXiaoOu scan or other source opens YsAdd1Activity with the same three extras.
                if (!isXiaoOu && mFrom.equals("from_orvr_all")) {
                    Intent intent = new Intent(this, getDirectActivityCls(danaValue));
                    intent.putExtra("velravik_camera_deviceid_key", velravikAddDeviceId);
                    intent.putExtra("deviceTypeName", getCameraName(danaValue));
                    intent.putExtra("add_device_scheme", getProductType(danaValue));
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(this, YsAdd1Activity.class);
                    intent.putExtra("velravik_camera_deviceid_key", velravikAddDeviceId);
                    intent.putExtra("deviceTypeName", getCameraName(danaValue));
                    intent.putExtra("add_device_scheme", getProductType(danaValue));
                    startActivity(intent);
                }
            }
        }
    }

    private void checkDeviceModelId(String deviceId) {
        // Only one ID is requested, so only the first returned entry matters.
        List<String> deviceIds = new ArrayList<>();
        deviceIds.add(deviceId);
        Velravik.getSession().getDeviceOtherInfo(0, deviceIds, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                List<DeviceOtherInfo> deviceOtherInfos = ((GetDeviceOtherInfoResult) platformResult).getDeviceOtherInfos();
                if (deviceOtherInfos != null && deviceOtherInfos.size() > 0) {
                    mDeviceOtherInfo = deviceOtherInfos.get(0);
                    // The server unbind comes before the bind; onUnbindResult then binds using
                    // this entry's product code.
                    deviceUnbind.unBind(mContext, mDeviceOtherInfo.getDeviceId());
                } else {
                    // An empty or null info list counts as an add failure, the same as a request
                    // error.
                    addDeviceFail();
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int i) {
                addDeviceFail();
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                addDeviceFail();
            }
        });
    }

    private boolean check() {
        // Returns true only when the user is logged in and has a phone or email bound. Otherwise
        // it shows the login dialog or the binding notice and returns false.
        boolean ret = false;
        if (!VelravikBindTool.hasLogin(this, userName)) {
            showLoginDialog();
        } else {
            if (!VelravikBindTool.isBindPhoneOrEmail(UserCache.getCurrentUserId(mContext))) {
                CustomizeDialog dialog = new CustomizeDialog(mContext);
                dialog.showSingleKnowBtnDialog(getString(R.string.need_bind_phone_or_email));
            } else {
                ret = true;
            }

        }
        return ret;
    }

    private void checkDeviceAddState() {
        if (!TextUtils.isEmpty(velravikAddDeviceId)) {
            List<String> velravikDeviceIDs = new LinkedList<>();
            velravikDeviceIDs.add(velravikAddDeviceId);
            // Without a session the query cannot run, so failure is reported at once instead of
            // looping through another login.
            if(Velravik.getSession() == null){
                getDeviceInfoFail();
                return;
            }
            // Resetting cmdType here makes a re-login started from the failure branches below
            // resume this query, not the register step.
            cmdType = CMD_TYPE_QUERY_USERNAME;
            Velravik.getSession().getDeviceAddState(0, velravikDeviceIDs, 1, velravikDeviceIDs.size(), new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult platformResult) {
                    // The request may finish after the screen closed, so every view update is
                    // skipped in that case.
                    if (!isFinishingOrDestroyed()) {
                        GetDeviceAddStateResult ret = (GetDeviceAddStateResult) platformResult;
                        List<DeviceAddState> deviceAddStateList = ret.getDeviceState();
                        if (deviceAddStateList != null && deviceAddStateList.size() > 0) {
                            isNeedToBindVelravik = true;
                            velravikDeviceAddState = deviceAddStateList.get(0);
                            if (velravikDeviceAddState.getAddType() == AddType.NO_ADDED) {//设备未被添加
                                dismissDialog();
                                addDeivce.setVisibility(View.VISIBLE);
                            } else if (velravikDeviceAddState.getAddType() == AddType.ADDED_BY_OTHER) {//设备被其他用户添加
                                // The dialog is left up in this branch; onResultReturn dismisses
                                // it once the owner name lookup answers.
                                accessToken = velravikDeviceAddState.getOwnerName();
                                addDeivce.setVisibility(View.GONE);
                                tipsTextView.setVisibility(View.VISIBLE);
                                List<String> accessTokenList = new LinkedList<>();
                                accessTokenList.add(velravikDeviceAddState.getOwnerName());
                                // Asks the home server to resolve the Velravik owner name into a
                                // user name; the answer arrives in onResultReturn.
                                DeviceApi.velravikSearchUserName(accessTokenList, VelravikScanResultActivity.this);
                            } else if (velravikDeviceAddState.getAddType() == AddType.ADDED_BY_ME) {//添加本账号添加过这个设备
                                dismissDialog();
                                // A device this account added in Velravik that has no local camera
                                // record can be bound straight to the server. If a local record
                                // exists, the camera is already set up and adding is blocked.
                                if (isCameraNotAddByHomeMate(velravikDeviceAddState.getDeviceId())) {//被别账号添加不需重新注册设备ID
                                    isNeedToBindVelravik = false;
                                    addDeivce.setVisibility(View.VISIBLE);
                                } else {
                                    addDeivce.setVisibility(View.GONE);
                                    tipsTextView.setVisibility(View.VISIBLE);
                                    tipsTextView.setText(R.string.add_ys_device_exist);
                                }
                            }
                        } else {
                            getDeviceInfoFail();
                        }
                    }
                }

                @Override
                public void onCommandExecFailure(PlatformResult platformResult, int i) {
                    if (!isFinishingOrDestroyed()) {
                        // Error 1005 triggers a fresh login, and the login callback reruns this
                        // query. loginCount caps retries: with 0 it retries and becomes 1, with 1
                        // it retries and becomes 2, and with 2 it reports failure.
                        if (i == 1005 && loginCount < 2) {
                            getUerInfo();
                            loginCount++;
                        } else {
                            getDeviceInfoFail();
                        }
                    }
                }

                @Override
                public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                    if (!isFinishingOrDestroyed()) {
                        HttpException.ExceptionType type = e.getType();
                        // Only a client-side LoginStatusError gets the login retry; every other
                        // exception type fails straight away.
                        if (type == HttpException.ExceptionType.client) {
                            HttpClientException httpClientException = (HttpClientException) e;
                            HttpClientException.ClientException clientException = httpClientException.getExceptionType();
                            if (clientException == HttpClientException.ClientException.LoginStatusError && loginCount < 2) {
                                getUerInfo();
                                loginCount++;
                            } else {
                                getDeviceInfoFail();
                            }
                        } else {
                            getDeviceInfoFail();
                        }
                    }
                }
            });
        }
    }

    /**
     * True when the local database has no camera record for this ID and the current user; a null
     * list and an empty list both count.
     */
    private boolean isCameraNotAddByHomeMate(String uid) {
        List<Device> cameraDevices = DeviceDao.getInstance().getCameraInfos(uid, userName);
        return cameraDevices == null || cameraDevices.size() <= 0;
    }

    private void getDeviceInfoFail() {
        dismissDialog();
        // Unlike addDeviceFail, this hides the button, since without the add state bindSmartCamera
        // cannot go on.
        addDeivce.setVisibility(View.GONE);
        ToastUtil.showToast(R.string.velravik_get_device_info_fail);
    }

    private void addDeviceFail() {
        dismissDialog();
        // The button's visibility is left as it is, so the user can tap add again.
        ToastUtil.showToast(R.string.device_add_fail);
    }

    @Override
    public void onResultReturn(BaseEvent event) {
        super.onResultReturn(event);
        if (!isFinishingOrDestroyed()) {
            // The dialog is dismissed before the null check, so even a null event clears it.
            dismissDialog();
            if (event == null) return;
            switch (event.getCmd()) {
                case Cmd.VIHOME_CMD_QUERY_USERNAME:
                    if (event.isSuccess()) {
                        VelravikSearchUserNameEvent searchUserNameEvent = (VelravikSearchUserNameEvent) event;
                        if (searchUserNameEvent.getUserNameList() != null && searchUserNameEvent.getUserNameList().size() > 0) {
                            String bindUserName = searchUserNameEvent.getUserNameList().get(0).getUserName();
                            tipsTextView.setText(getString(R.string.velravik_device_add_by_other, StringUtil.hideUserNameMiddleWord(bindUserName)));
                        } else {
                            addDeivce.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(accessToken)) {
                                tipsTextView.setText(getString(R.string.velravik_device_add_by_other, StringUtil.hideUserNameMiddleWord(accessToken)));
                            }
                        }
                    } else {
                        addDeivce.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(accessToken)) {
                            tipsTextView.setText(getString(R.string.velravik_device_add_by_other, StringUtil.hideUserNameMiddleWord(accessToken)));
                        }
                    }
                    break;

            }
        }
    }

    private void initBind() {
        deviceBind = new DeviceBind() {
            @Override
            public void onBindResult(final String uid, long serial, int result) {
                // The bind is stopped before the finishing check, so this happens even if the
                // screen has closed.
                stopBind();
                if (!isFinishingOrDestroyed()) {
                    if (result == ErrorCode.SUCCESS) {
                        MyLogger.wulog().i("智家365绑定成功");
                        // isNeedToBindVelravik is false only when Velravik reports ADDED_BY_ME and the
                        // local database holds no camera record. In that case the Velravik add is
                        // skipped and only the local settings flow runs.
                        if (isNeedToBindVelravik) {
                            addVelravikDevice(uid);
                        } else {
                            bindSuccessDirect(uid);
                        }
                    } else {
                        MyLogger.wulog().i("智家365绑定失败");
                        addDeviceFail();
                    }
                }
            }
        };
        deviceUnbind = new DeviceUnbind() {
            @Override
            public void onUnbindResult(String uid, long serial, int result) {
                if (!isFinishingOrDestroyed()) {
                    if (result == ErrorCode.SUCCESS) {
                        MyLogger.wulog().i("智家365解绑成功");
                        // The product code fetched in checkDeviceModelId becomes the model ID, and
                        // DeviceTool maps it to a camera type for the server bind.
                        String modelId = mDeviceOtherInfo.getProductCode();
                        deviceBind.bindCamera(mAppContext, uid, userName, "", DeviceTool.getCameraTypeByModel(modelId),
                                modelId, globalAccessToken);
                    } else {
                        MyLogger.wulog().i("智家365解绑失败");
                        addDeviceFail();
                    }
                }
            }
        };


        // This empty unbind handler is only for rollback in addVelravikDevice, so its result does
        // not trigger a rebind the way deviceUnbind's does.
        deviceUnBindNotBind = new DeviceUnbind() {
        };
    }

    /**
     * Adds the device to the current Velravik account under the xiao_ou_camera name string,
     * whatever was scanned. Success opens the settings screen through bindSuccessDirect.
     */
    private void addVelravikDevice(final String deviceId) {

        Velravik.getSession().addDevice(0, deviceId, getResources().getString(R.string.xiao_ou_camera), null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                MyLogger.wulog().i("大拿绑定成功");
                dismissDialog();
                bindSuccessDirect(deviceId);
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int i) {
                MyLogger.jLog().d("addDevice onCommandExecFailure unbind");
                // If the server bind has succeeded but the Velravik add fails, the server bind is
                // undone so the two sides stay consistent. The outcome of this unbind is not
                // reported.
                deviceUnBindNotBind.unBind(mContext, deviceId);
                addDeviceFail();
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                MyLogger.jLog().d("addDevice onOtherFailure unbind");
                // Same rollback as the command failure branch: the server bind is undone and the
                // result is ignored.
                deviceUnBindNotBind.unBind(mContext, deviceId);
                addDeviceFail();
            }
        });
    }

    /**
     * 绑定成功
     *
     * @param deviceId
     */
    private void bindSuccessDirect(String deviceId) {
        // Opens DeviceSettingActivity with a one-element list holding the local record for this
        // device. finish() drops this screen from the back stack; with no local record the add is
        // reported as failed.
        List<Device> addSuccessDevices = new LinkedList<>();
        List<Device> selDevices = DeviceDao.getInstance().getAllDevices(deviceId);
        if (selDevices != null && selDevices.size() > 0) {
            Device device = selDevices.get(0);
            addSuccessDevices.add(device);
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("deviceTypeName", getString(R.string.xiao_ou_camera));
            intent.putExtra("add_device_scheme", getProductType(danaValue));
            intent.putExtra("add_success_device_list", (Serializable) addSuccessDevices);
            startActivity(intent);
            finish();
        } else {
            addDeviceFail();
        }
    }

    /**
     * Example: "velravik_qrcode_scan_sc30pt_value" maps to the sc30pt image. Any other value,
     * including "velravik_qrcode_scan_value" and the empty default, gets the xiaoou2 image.
     */
    private int getCameraImageResId(String scanValue) {
        return "velravik_qrcode_scan_cradle_value".equals(scanValue) ? R.drawable.device_500_yuntai :
                "velravik_qrcode_scan_sc30pt_value".equals(scanValue) ? R.drawable.device_500_sc30pt :
                        R.drawable.device_500_xiaoou2;
    }

    /**
     * Returns a string resource ID, not text; callers pass it to setText or putExtra as an int.
     */
    private int getCameraName(String scanValue) {
        return "velravik_qrcode_scan_cradle_value".equals(scanValue) ? R.string.cradle_xiao_ou_camera :
                "velravik_qrcode_scan_sc30pt_value".equals(scanValue) ? R.string.cradle_sc30_camera :
                        R.string.xiao_ou_camera;
    }

    /**
     * Scheme string sent as "add_device_scheme" to every follow-on activity; unknown scan values
     * map to "camera/xiaoou".
     */
    private String getProductType(String scanValue) {
        return "velravik_qrcode_scan_cradle_value".equals(scanValue) ? "camera/yuntai" :
                "velravik_qrcode_scan_sc30pt_value".equals(scanValue) ? "camera/sc30pt" : "camera/xiaoou";
    }

    private Class getDirectActivityCls(String scanValue) {
        // Both named scan values lead to VelravikMatchActivity and every other value to
        // YsAdd1Activity; only the offline path with mFrom "from_orvr_all" uses this.
        return "velravik_qrcode_scan_cradle_value".equals(scanValue) ? VelravikMatchActivity.class : "velravik_qrcode_scan_sc30pt_value".equals(scanValue) ? VelravikMatchActivity.class : YsAdd1Activity.class;
    }
}
