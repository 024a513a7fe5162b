/*
 * Builds the settings screen for one camera and keeps its rows in step with the device, the cloud
 * platform and the firmware upgrade service. For an owned device, initData starts a chain of
 * device queries: picture orientation, then alarm levels, then the firmware check, the stored
 * frame rate and the camera's Wi-Fi name. Each step starts the next, so a failed step stops the
 * ones after it. A long-click entry first logs in and fetches the device list before that chain.
 * Deletion and login share mLoginDanaType, which decides whether a finished login resumes loading
 * or retries the delete. A broadcast receiver follows the upgrade service and sets isRomUpgrading,
 * which blocks the sub-setting screens while an upgrade runs.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.cloud.storage.constant.CloudState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.constant.UseType;
import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.device.constant.Orientation;
import com.velravik.video.sdk.device.entity.AlarmInfo;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.GetAlarmInfoResult;
import com.velravik.video.sdk.device.result.GetOrientaionResult;
import com.velravik.video.sdk.device.result.GetWifiInfoResult;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.entity.RomCheckInfo;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.CheckDeviceRomVersionResult;
import com.velravik.video.sdk.platform.result.GetDeviceListResult;
import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApWifiHelper;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.CameraInitSDK;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo;
import com.zenlavex.homemate.device.velravik.secondstage.CloudStateBiz;
import com.zenlavex.homemate.device.velravik.secondstage.DeviceCloudServiceBiz;
import com.zenlavex.homemate.device.velravik.secondstage.GetDeviceCloudInfoCallBack;
import com.zenlavex.homemate.device.manage.edit.DeviceInfoActivity;
import com.zenlavex.homemate.device.manage.edit.DeviceNameActivity;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.DeleteDevice;
import com.zenlavex.homemate.model.ModifyDevice;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.sharedPreferences.CameraCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.FloorAndRoomTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.dialog.ButtonTextStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.popup.DeviceSetSelectRoomPopup;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 乐橙摄像机设置界面
 */
public class VelravikSettingFragment extends VelravikBaseFragment {
    /**
     * Owner-only controls such as this button, the room row, firmware, cloud and owner-setting
     * rows are hidden in initView when the device is shared; the share-source row is hidden
     * otherwise.
     */
    private Button deleteButton;
    private CustomItemView selectRoomLayout;//设备所在房间
    private LinearLayout ll_share_soure;
    private LinearLayout ll_picture_rotation;//图像旋转
    private LinearLayout ll_owner_setting;//设置中心云服务图标
    private LinearLayout ll_picture_frame;//画面帧率
    private LinearLayout ll_motion_detect;//移动侦测
    private LinearLayout ll_sound_detection;//声音侦测
    private LinearLayout ll_firmware_upgrade;//固件升级
    private ImageView iv_device_name_arrow;//设备名字更改图标隐藏
    private TextView deviceInfoTextView;
    private TextView tv_current_rom_version;
    private TextView deviceNameTextView;
    private TextView tv_picture_rotation_value;
    private TextView tv_picture_frame_value;
    private TextView tv_motion_detect_value;
    private TextView tv_sound_detection_value;
    private TextView tv_firmware_upgrade_value;
    private TextView tv_firmware_upgrade_tips;
    private LinearLayout ll_cloud_service;// 设备云请求
    private LinearLayout deviceName;// 设备名字
    private LinearLayout ll_sound_detection_parent;//声音侦测父布局

    /**
     * 设置中心卡片 （有效期时间）
     */
    private TextView tv_term_of_validity;
    /**
     * 设置中心卡片 （设备云和空闲云状态）
     */
    private TextView tv_cloud_service_state;


    private static final String TAG = VelravikSettingFragment.class.getSimpleName();

    /**
     * Request ids passed as the first argument of the session delete calls; the share id is used
     * when the current user is not the family admin, the owner id otherwise.
     */
    private static final int VELRAVIK_DELETE_SHARE_DEVICE_REQUESTID = 1;//删除分享的设备
    private static final int VELRAVIK_DELETE_OWENER_DEVICE_REQUESTID = 2;//删除自己的设备
    private PlatformResultHandler platformResultHandler;
    /**
     * The two values mLoginDanaType can hold; operateSuccess and operateFail branch on them after
     * a login finishes.
     */
    private static final int LOGIN_DANA_TYPE_INIT_LOAD = 0;
    private static final int LOGIN_DANA_TYPE_DELETE_LOAD = 1;
    /**
     * Starts as the initial-load type; the confirm button of the delete dialog switches it to the
     * delete type so a later re-login resumes the deletion instead of reloading the device list.
     */
    private int mLoginDanaType = 0;
    /**
     * True from the first download broadcast until success, failure or timeout; while true,
     * firmware taps are ignored and jumpFragment shows a try-later toast instead of opening a
     * sub-setting.
     */
    private boolean isRomUpgrading = false;
    /**
     * Copied from homeMateDevice in initView and read when a new room is chosen, to decide whether
     * the extended address goes with the modify request.
     */
    private int deviceType;
    private UpgradeBrocastReceiver mUpgradeBrocastReceiver;

    /**
     * 删除设备
     */
    private DeleteDevice mDeleteDevice;
    /**
     * Read from the fragment arguments; when true the device must be fetched from the platform
     * list before any settings can load, and a failed login then shows a toast.
     */
    private boolean isLongClick;
    /**
     * 是否是分享过来的设备
     */
    private boolean isShareDevice;
    /**
     * Floor and room label shown in the room row; recomputed after a successful room change.
     */
    private String floorRoomName;
    private ModifyDevice mModifyDevice;
    private DeviceSetSelectRoomPopup mSetRoomPopup;
    /**
     * Frame-rate value read from shared preferences; setQualityUI maps it to low, middle or high
     * text and it is passed as a string to the frame-rate screen.
     */
    private int videoQuality;
    /**
     * Display text of the current orientation; set from the device query or from the rotation
     * screen's result, and passed back to that screen when it is opened.
     */
    private String orientationStr;
    /**
     * Alarm levels from the device; the same object is sent to both the motion and sound screens,
     * and whichever screen returns replaces it.
     */
    private AlarmInfo mAlarmInfo;
    /**
     * 摄像机连接的wifi名称，用于固件升级
     */
    private String connectWifiSSid;
    /**
     * 摄像机是否正在升级
     */
    private boolean isCameraUpgrading = false;
    /**
     * 云服务接口处理服务
     */
    private DeviceCloudServiceBiz mDeviceCloudServiceBiz;
    /**
     * 设备云状态描述
     */
    private CloudStateInfo mCloudStateInfo;
    /**
     * 用户云状态描述
     */
    private UserCloudInfo mUserCloudInfo;
    /**
     * 是否点击了云服务
     */
    private boolean hadClickCloudService = false;
    /**
     * 固件版本
     */
    private String firmwareVersion;
    /**
     * Check result for this camera, set in checkDeviceRomVersion; the upgrade dialog shows its
     * change log and hands it to the upgrade service.
     */
    private RomCheckInfo romInfo;
    /**
     * 新的固件版本
     */
    private String newRomVersion;

    /**
     * Receives the two cloud queries started by getVelravikCloud; each success handler first
     * checks that the fragment is still attached before touching views or fields.
     */
    GetDeviceCloudInfoCallBack mGetDeviceCloudInfoCallBack = new GetDeviceCloudInfoCallBack() {
        @Override
        public void getCloudInfoSuccess(final CloudStateInfo cloudStateInfo) {
            if (getActivity() != null && !isDetached()) {
                mCloudStateInfo = cloudStateInfo;
                // A null state counts as not opened, so the row then offers to enable the service
                // and hides the validity line.
                if (cloudStateInfo != null && cloudStateInfo.getCloudState() == CloudState.OPENED) {
                    MyLogger.kLog().i("该设备已开通云服务");
                    tv_cloud_service_state.setText(R.string.velravik_cloud_service_renew);
                    tv_term_of_validity.setVisibility(View.VISIBLE);
                    return;

                } else {
                    MyLogger.kLog().i("该设备未开通云服务");
                    tv_cloud_service_state.setText(R.string.velravik_cloud_service_enable);
                    tv_term_of_validity.setVisibility(View.GONE);
                    return;
                }
            }
        }

        private void velravikCloudStateRefresh() {
        }

        // A failed device-cloud query only shows a toast; the row text and mCloudStateInfo keep
        // their previous values.
        @Override
        public void getDevicecloudInfoFail(String retDesc) {
            ToastUtil.showToast(R.string.CONNECT_COCO_AP);
        }

        // Opens an order page only after a tap on the cloud row. It needs the device cloud state
        // to have arrived first: an opened state leads to the renewal page and a not-opened state
        // to the add-service page. If that state is still null, no page is opened.
        @Override
        public void getUserCloudInfoSuccess(final UserCloudInfo userCloudInfo) {
            if (getActivity() != null && !isDetached()) {
                mUserCloudInfo = userCloudInfo;
                if (mUserCloudInfo!=null){
                    if (UseType.UNUSED == userCloudInfo.getUseType()) {
                        MyLogger.kLog().i("账号有空闲的云服务");
                    } else if (UseType.USED == userCloudInfo.getUseType()) {
                        MyLogger.kLog().i("账号没有空闲的云服务");
                    }
                    // The expiry time is formatted and put into the validity line even when that
                    // line is hidden, so it is ready once the device state shows the service as
                    // opened.
                    String time = TimeUtil.millisecondToForMatDate(userCloudInfo.getExpireTime());
                    tv_term_of_validity.setText(String.format(getString(R.string.velravik_cloud_service_validity), time));
                    /**
                     * 设备云已经开通的情况下
                     */
                    if (mCloudStateInfo != null && CloudState.OPENED == mCloudStateInfo.getCloudState() && hadClickCloudService) {
                        OrderDetailWebViewActivity.startActivityForUpdateService(getActivity(), mUserCloudInfo, homeMateDevice.getDeviceName(), new String[]{ProductType.IPC.getType()});
                    }
                    /*
                     * 设备云没有开，增加该设备云服务。
                     */
                    else if (mCloudStateInfo != null && CloudState.NOT_OPEN == mCloudStateInfo.getCloudState()&&hadClickCloudService) {
                        OrderDetailWebViewActivity.startActivityForAddService(getActivity(),
                                homeMateDevice.getUid(),
                                ServiceType.IPCAM, homeMateDevice.getDeviceName(), new String[]{ProductType.IPC.getType()});
                    }
                }
            }
        }

        @Override
        public void getUserCloudInfoFail(String retDesc) {


        }
    };
    /**
     * Set from the firmware check; together with isRomUpgrading it decides whether tapping the
     * firmware row opens the upgrade dialog.
     */
    private boolean isHasRomUpdate = false;

    /**
     * 判断指定类名的服务是否正在运行
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        // Compares the fully qualified class name against at most 30 running services that the
        // ActivityManager reports. For example, a list holding the upgrade service's name returns
        // true at the first match, and an empty list returns false.
        boolean isRunning = false;
        List<ActivityManager.RunningServiceInfo> serviceList = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningServices(30);
        if (serviceList.size() > 0) {
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(className)) {
                    isRunning = true;
                    break;
                }
            }
            return isRunning;
        }
        return false;
    }

    /**
     * 固件升级状态广播接收器。
     */
    private class UpgradeBrocastReceiver extends BroadcastReceiver {
        /**
         * Once a timeout broadcast has arrived, later countdown broadcasts no longer change the
         * text or show the tips line. The flag lives as long as this receiver instance.
         */
        private boolean isAlreadyTimeOut = false;

        /**
         * Views are only touched while the fragment is neither detached nor being removed; other
         * actions are ignored even though the filter only registers one.
         */
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (isDetached() || isRemoving()) {
                MyLogger.commLog().d("VelravikSettingFragment detached");
                return;
            }
            if ("FIRMWARE_UPGRADE_ACTION".equals(intent.getAction())) {
                final RomUpdateInfo.RomUpdateState upgradeProgress = (RomUpdateInfo.RomUpdateState) intent.getSerializableExtra("FIRMWARE_UPGRADE_PROGRESS");
                // A missing countdown extra gives -1, which the waiting branch skips, so the
                // previous text stays.
                int countdownTime = intent.getIntExtra("FIRMWARE_UPGRADE_PROGRESS_COUNTDOWN", -1);
                // Download and upload states only set the busy flag and the progress text;
                // upload-complete sets the flag without changing the text.
                if (upgradeProgress == RomUpdateInfo.RomUpdateState.DOWNLOAD_ING) {
                    tv_firmware_upgrade_value.setText(R.string.download_firmware);
                    isRomUpgrading = true;
                } else if (upgradeProgress == RomUpdateInfo.RomUpdateState.DOWNLOAD_COMPLETE) {
                    tv_firmware_upgrade_value.setText(R.string.upload_firmware_to_camera);
                    isRomUpgrading = true;
                } else if (upgradeProgress == RomUpdateInfo.RomUpdateState.UPLOAD_ING) {
                    isRomUpgrading = true;
                    tv_firmware_upgrade_value.setText(R.string.upload_firmware_to_camera);
                } else if (upgradeProgress == RomUpdateInfo.RomUpdateState.UPLOAD_COMPLETE) {
                    isRomUpgrading = true;
                } else if (upgradeProgress == RomUpdateInfo.RomUpdateState.WAITING_FOR_UPDATE) {
                    //固件升级过程中的倒计时界面显示。超时后不进行提示
                    isRomUpgrading = true;
                    isCameraUpgrading = true;
                    // A countdown of 45 fills the firmware-upgrading string with "45"; after a
                    // timeout neither the countdown nor the tips line is shown again.
                    if (countdownTime >= 0 && !isAlreadyTimeOut) {
                        tv_firmware_upgrade_value.setText(getString(R.string.firmware_upgrading, "" + countdownTime));
                    }
                    if (!isAlreadyTimeOut) {
                        tv_firmware_upgrade_tips.setVisibility(View.VISIBLE);
                    }
                } else if (upgradeProgress == RomUpdateInfo.RomUpdateState.UPDATE_SUCCESS) {
                    // On success the current-version line shows newRomVersion, the newest version
                    // the earlier firmware check reported.
                    tv_firmware_upgrade_value.setText(R.string.rom_version_is_newest);
                    tv_current_rom_version.setText(getString(R.string.current_rom_version)
                            + newRomVersion);
                    isRomUpgrading = false;
                    isCameraUpgrading = false;
                    tv_firmware_upgrade_tips.setVisibility(View.GONE);
                } else if (upgradeProgress == RomUpdateInfo.RomUpdateState.DOWNLOAD_FAIL) {
                    isCameraUpgrading = false;
                    isRomUpgrading = false;
                    tv_firmware_upgrade_tips.setVisibility(View.GONE);
                } else if (upgradeProgress == RomUpdateInfo.RomUpdateState.UPLOAD_ERROR) {
                    isCameraUpgrading = false;
                    isRomUpgrading = false;
                    tv_firmware_upgrade_tips.setVisibility(View.GONE);
                    tv_firmware_upgrade_value.setText(R.string.firmware_upgrade_fail);
                } else if (upgradeProgress == RomUpdateInfo.RomUpdateState.UPDATE_TIMEOUT) {
                    isAlreadyTimeOut = true;
                    tv_firmware_upgrade_value.setText(R.string.OFFLINE_DEVICE);
                    tv_current_rom_version.setText(getString(R.string.current_rom_version)
                            + getString(R.string.unknown));
                    isCameraUpgrading = false;
                    isRomUpgrading = false;
                    tv_firmware_upgrade_tips.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the settings layout; all view lookups happen later in initView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velravik_setting, container, false);
    }

    /**
     * The order matters. The progress dialog opens first. isShareDevice must be known before
     * initView hides rows. The long-click flag then chooses between logging in first and loading
     * directly. The delete helper, login callbacks and click listeners are set up last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((VelravikSettingActivity) getActivity()).showDialogNow();
        // Any user who is not the admin of the current family is treated as viewing a shared
        // device.
        isShareDevice = !FamilyManager.isAdminFamilyByCurrentFamily();
        initView(view);
        // getArguments must not be null here; the flag is set by whoever starts the settings
        // activity from a long press.
        isLongClick = getArguments().getBoolean("start_velravikSettingActivity_longclick");// 获取长按跳转传过来的参数
        if (isLongClick) {
            getVelravikDevice();// 如果是长按的，还必须得先获取设备列表
        } else {
            initData();
        }
        initDeleteDevice();
        initLoginVelravikCallBack();
        initListener();
    }

    /**
     * Looks up every row and value view, then hides rows by device model and by ownership. It also
     * fills the name and room rows from the stored device straight away, without waiting for a
     * device query.
     */
    private void initView(View view) {
        deviceName = (LinearLayout) view.findViewById(R.id.deviceName);
        selectRoomLayout = (CustomItemView) view.findViewById(R.id.selectRoomLayout);
        ll_share_soure = (LinearLayout) view.findViewById(R.id.ll_share_soure);
        ll_picture_rotation = (LinearLayout) view.findViewById(R.id.ll_picture_rotation);
        ll_owner_setting = (LinearLayout) view.findViewById(R.id.ll_owner_setting);
        ll_picture_frame = (LinearLayout) view.findViewById(R.id.ll_picture_frame);
        ll_motion_detect = (LinearLayout) view.findViewById(R.id.ll_motion_detect);
        ll_sound_detection = (LinearLayout) view.findViewById(R.id.ll_sound_detection);
        ll_firmware_upgrade = (LinearLayout) view.findViewById(R.id.ll_firmware_upgrade);
        iv_device_name_arrow = (ImageView) view.findViewById(R.id.iv_device_name_arrow);
        deviceInfoTextView = (TextView) view.findViewById(R.id.deviceInfoTextView);
        tv_current_rom_version = (TextView) view.findViewById(R.id.tv_current_rom_version);
        deleteButton = (Button) view.findViewById(R.id.deleteButton);
        deviceNameTextView = (TextView) view.findViewById(R.id.deviceNameTextView);
        tv_picture_rotation_value = (TextView) view.findViewById(R.id.tv_picture_rotation_value);
        tv_picture_frame_value = (TextView) view.findViewById(R.id.tv_picture_frame_value);
        tv_motion_detect_value = (TextView) view.findViewById(R.id.tv_motion_detect_value);
        tv_sound_detection_value = (TextView) view.findViewById(R.id.tv_sound_detection_value);
        tv_firmware_upgrade_value = (TextView) view.findViewById(R.id.tv_firmware_upgrade_value);
        tv_firmware_upgrade_tips = (TextView) view.findViewById(R.id.tv_firmware_upgrade_tips);
        ll_cloud_service = (LinearLayout) view.findViewById(R.id.ll_cloud_service);
        tv_term_of_validity = (TextView) view.findViewById(R.id.tv_term_of_validity);
        tv_cloud_service_state = (TextView) view.findViewById(R.id.tv_cloud_service_state);
        ll_sound_detection_parent = (LinearLayout) view.findViewById(R.id.ll_sound_detection_parent);
        // Cradle-model cameras hide the whole sound-detection group.
        if (isCracleCamera(homeMateDevice)) {
            ll_sound_detection_parent.setVisibility(View.GONE);
        }
        if (isShareDevice) {
            selectRoomLayout.setVisibility(View.GONE);
            ll_owner_setting.setVisibility(View.GONE);
            ll_firmware_upgrade.setVisibility(View.GONE);
            iv_device_name_arrow.setVisibility(View.GONE);
            ll_cloud_service.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else {
            ll_share_soure.setVisibility(View.GONE);
        }

        if (homeMateDevice != null) {
            deviceNameTextView.setText(((VelravikSettingActivity) getActivity()).homemateDevice.getDeviceName());//一开始把设备名字显示出来防止闪屏
        }
        // Unlike the name line above, this and the room lookup read homeMateDevice without a null
        // check.
        deviceType = homeMateDevice.getDeviceType();
        floorRoomName = FloorAndRoomUtil.getFloorNameAndRoomName(homeMateDevice.getRoomId(), FamilyManager.getCurrentFamilyId());//获取楼层和房间名字
        // The room label is set on every entry from the device's room id and the current family
        // id.
        selectRoomLayout.setRightText(floorRoomName);//首次进入都要显示楼层和房间名字
    }

    /**
     * The cloud service helper is created for every device, so the cloud row can work once
     * initData has run. The device query chain and the upgrade receiver only start for an owned
     * device with a known SDK device. Otherwise the progress dialog is simply closed.
     */
    private void initData() {
        mDeviceCloudServiceBiz = new DeviceCloudServiceBiz(mGetDeviceCloudInfoCallBack);
        mDeviceCloudServiceBiz.initCloudService(Velravik.getSession());
        if (velravikDevice != null && !isShareDevice) {//需要先获取设备,并且不是分享设备
            loadVelravikGainVideoScreenOrientation();//加载画面旋转
            getVelravikCloud();
            registerUpgradeBrocastReceiver();//注册固件升级广播
        } else {
            fragmentDismissonDialog();
        }
    }

    /**
     * The fragment itself is the listener for every row; onClick dispatches on the view id.
     */
    private void initListener() {
        deviceName.setOnClickListener(this);
        ll_picture_rotation.setOnClickListener(this);
        ll_picture_frame.setOnClickListener(this);
        ll_motion_detect.setOnClickListener(this);
        ll_sound_detection.setOnClickListener(this);
        ll_firmware_upgrade.setOnClickListener(this);
        deviceInfoTextView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        ll_cloud_service.setOnClickListener(this);
        selectRoomLayout.setOnClickListener(this);
    }

    /**
     * 获取设备画面旋转方向
     */
    private void loadVelravikGainVideoScreenOrientation() {
        // First link of the loading chain. The matching orientation sets the row text, then alarm
        // info is loaded. An orientation outside the four handled values keeps the old text, which
        // is null on first load. A failure closes the dialog, and the later steps never run.
        DeviceResultHandler resultHandler = new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                if (getActivity() != null) {
                    Orientation orientation = ((GetOrientaionResult) deviceResult).getOrientation();
                    if (orientation == Orientation.HORIZONTAL) {//水平翻转
                        orientationStr = getString(R.string.flip_horizontal);
                    } else if (orientation == Orientation.VERTICAL) {
                        orientationStr = getString(R.string.vertical_rotation);
                    } else if (orientation == Orientation.UPRIGHT) {
                        orientationStr = getString(R.string.positive_position);
                    } else if (orientation == Orientation.TURN180) {
                        orientationStr = getString(R.string.rotation_180);
                    }
                    tv_picture_rotation_value.setText(orientationStr);
                    loadVelravikAlarmInfo();//加载移动侦测和声音侦测
                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int code) {
                fragmentDismissonDialog();
            }
        };
        velravikConnection.getOrientation(0, 1, resultHandler);
    }

    /**
     * 获取移动侦测和声音侦测
     */
    private void loadVelravikAlarmInfo() {
        // Second link of the chain. On success both detection rows are filled from the same
        // AlarmInfo, then the firmware check, the stored frame rate and the Wi-Fi query start
        // together. On failure the dialog closes and none of them run.
        DeviceResultHandler resultHandler = new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                if (getActivity() != null) {
                    mAlarmInfo = ((GetAlarmInfoResult) deviceResult).getAlarmInfo();
                    setAlarmUI(tv_motion_detect_value, mAlarmInfo.getMotionDetect());
                    setAlarmUI(tv_sound_detection_value, mAlarmInfo.getSoundDetect());
                    checkDeviceRomVersion();//加载固件升级
                    loadPictureFrame();//加载画面帧率
                    loadConnectWifi();//加载wifi
                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int code) {
                fragmentDismissonDialog();
            }
        };
        velravikConnection.getAlarmInfo(0, 1, resultHandler);
    }

    /**
     * 加载画面帧率
     */
    private void loadPictureFrame() {
        // Read from shared preferences by device id rather than from the camera, so the row
        // reflects the last value saved on this phone.
        videoQuality = VelravikSharePreference.getPictureFrame(getActivity(), velravikDevice.getDeviceId());
        setQualityUI(videoQuality);
    }

    /**
     * Maps 1–30 to low, 31–60 to middle and 61–100 to high; for example 45 shows the middle text.
     * Values of 0 or below or above 100 leave the text unchanged.
     */
    private void setQualityUI(int videoQuality) {
        if (videoQuality > 0 && videoQuality <= 30) {
            tv_picture_frame_value.setText(R.string.alarm_low);
        } else if (videoQuality > 30 && videoQuality <= 60) {
            tv_picture_frame_value.setText(R.string.alarm_middle);
        } else if (videoQuality > 60 && videoQuality <= 100) {
            tv_picture_frame_value.setText(R.string.alarm_high);
        }
    }

    /**
     * Levels 0 to 3 map to closed, low, middle and high; any other level leaves the text
     * unchanged.
     */
    private void setAlarmUI(TextView tv, int alarmLevel) {
        if (alarmLevel == 0) {
            tv.setText(R.string.alarm_close);
        } else if (alarmLevel == 1) {
            tv.setText(R.string.alarm_low);
        } else if (alarmLevel == 2) {
            tv.setText(R.string.alarm_middle);
        } else if (alarmLevel == 3) {
            tv.setText(R.string.alarm_high);
        }
    }

    /**
     * Finishes the hosting activity, which closes this screen.
     */
    public void onBarLeftClick(View view) {
        getActivity().finish();
    }

    /**
     * The superclass handler runs first, then the view id picks the action; ids not listed do
     * nothing here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.deleteButton:

                // Deletion goes through a two-button dialog. Cancel only logs a stats event.
                // Confirm checks the network, shows the progress dialog and sets the delete login
                // type before the platform request, so a re-login triggered by that request
                // resumes the delete.
                StatService.trackCustomKVEvent(getActivity(), getString(R.string.MTAClick_SettingsCOCO_Delete), null);
                final CustomizeDialog customizeDialog = new CustomizeDialog(getActivity());
                customizeDialog.showTwoBtnCustomDialog(getString(R.string.device_set_delete_content),
                        ButtonTextStyle.DELETE_BTN, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                customizeDialog.dismiss();
                                StatService.trackCustomKVEvent(getActivity(), getString(R.string.MTAClick_SettingsCOCO_CancelDelete), null);
                            }
                        }, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                customizeDialog.dismiss();
                                StatService.trackCustomKVEvent(getActivity(), getString(R.string.MTAClick_SettingsCOCO_ConfirmDelete), null);
                                if (!NetUtil.isNetworkEnable(getActivity())) {
                                    ToastUtil.showToast(R.string.network_canot_work, Toast.LENGTH_SHORT);
                                } else {
                                    ((BaseActivity) getActivity()).showDialog();
                                    mLoginDanaType = LOGIN_DANA_TYPE_DELETE_LOAD;
                                    deleteVelravikDevice(homeMateDevice.getUid());
                                }
                            }
                        });
                break;
            case R.id.deviceInfoTextView:
                Intent intentInfo = new Intent(getActivity(), DeviceInfoActivity.class);
                intentInfo.putExtra("device", homeMateDevice);
                // The IP is passed as an empty string when no SDK device was found;
                // firmwareVersion and the Wi-Fi name may still be null if their queries have not
                // returned.
                intentInfo.putExtra("ip", velravikDevice == null ? "" : velravikDevice.getIp());
                intentInfo.putExtra("firmwareVersion", firmwareVersion);
                intentInfo.putExtra("connect_wifi", connectWifiSSid);
                startActivity(intentInfo);
                break;
            // Only the owner can rename; request code 22 brings the edited device back through
            // onActivityResult.
            case R.id.deviceName:
                if (!isShareDevice) {
                    Intent intent = new Intent(getActivity(), DeviceNameActivity.class);
                    intent.putExtra("device", homeMateDevice);
                    startActivityForResult(intent, 22);

                }
                break;
            case R.id.ll_cloud_service:
                // The flag is set before the query so that the user-info callback knows to open
                // the order page.
                hadClickCloudService = true;
                if (!NetUtil.isNetworkEnable(getActivity())) {
                    ToastUtil.showToast(R.string.net_not_connect);
                } else {
                    getVelravikCloud();
                }
                break;
            case R.id.ll_firmware_upgrade:
                // Taps do nothing unless the firmware check found an update and no upgrade is
                // running.
                if (!isHasRomUpdate || isRomUpgrading) {
                } else {
                    romUpgradeDialog();
                }
                break;
            // Request codes 18 to 21 passed here must match the cases in onActivityResult; both
            // detection screens receive the same AlarmInfo.
            case R.id.ll_motion_detect:
                jumpFragment(VelravikDetectFragment.class, 20, "detect_type_key", getString(R.string.motion_detection), "velravik_alarminfo_key", mAlarmInfo);
                break;
            case R.id.ll_picture_frame:
                jumpFragment(VelravikPictureFrameFragment.class, 19, "picture_frame_key", String.valueOf(videoQuality), null, null);
                break;
            case R.id.ll_picture_rotation:
                jumpFragment(VelravikPictureRotationFragment.class, 18, "picture_rotation_key", orientationStr, null, null);
                break;
            case R.id.ll_sound_detection:
                jumpFragment(VelravikDetectFragment.class, 21, "detect_type_key", getString(R.string.sound_detection), "velravik_alarminfo_key", mAlarmInfo);
                break;
            case R.id.selectRoomLayout:
                showSelectRoomPopup();
                break;
        }
    }

    /**
     * Does nothing until initData has created the service helper. Device state and user cloud info
     * are requested one after the other with a shared CloudStateBiz, and their answers arrive
     * separately in mGetDeviceCloudInfoCallBack.
     */
    private void getVelravikCloud() {
        if (mDeviceCloudServiceBiz != null) {
            CloudStateBiz cloudStateBiz = new CloudStateBiz(getActivity());
            mDeviceCloudServiceBiz.getDeviceCloudState(homeMateDevice.getUid(), cloudStateBiz);
            mDeviceCloudServiceBiz.getUserCloudInfoState(homeMateDevice.getUid(), cloudStateBiz);
        }
    }

    /**
     * Maps the base class's login outcomes: a token failure and a login failure both go to
     * operateFail, and a successful login goes to operateSuccess.
     */
    private void initLoginVelravikCallBack() {
        mLoginStateCallBack = new LoginStateCallBack() {
            @Override
            public void getTokenFail() {
                operateFail();
            }

            @Override
            public void loginVelravikSuccess() {
                operateSuccess();
            }

            @Override
            public void loginVelravikFail() {
                operateFail();
            }
        };
    }

    /**
     * In delete mode a failed login reports the delete as failed. Otherwise the progress dialog
     * closes, with a toast only for the long-click entry, which could not load anything.
     */
    private void operateFail() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (mLoginDanaType == LOGIN_DANA_TYPE_DELETE_LOAD) {
            deleteVelravikDeviceFail();
        } else {
            if (isLongClick) {
                ToastUtil.showToast(R.string.CONNECT_COCO_AP);
            }
            fragmentDismissonDialog();
        }
    }

    /**
     * A successful login either retries the delete for the current device or continues the
     * long-click load by fetching the device list.
     */
    private void operateSuccess() {
        if (mLoginDanaType == LOGIN_DANA_TYPE_DELETE_LOAD) {
            if (homeMateDevice != null) {
                deleteVelravikDevice(homeMateDevice.getUid());
            }
        } else {
            getVelravikDeviceList();// 获取设备列表
        }
    }

    /**
     * 执行删除设备操作,删除的时候 ,传递uid
     *
     * @param mDeviceId
     */
    private void deleteVelravikDevice(String mDeviceId) {
        // Without a session nothing can be sent, so the delete fails at once. The result handler
        // is created only once and reused by every retry.
        if (Velravik.getSession() == null) {
            deleteVelravikDeviceFail();
            return;
        }
        if (platformResultHandler == null) {
            initPlatformResultHandler();
        }
        if (isShareDevice) {
            Velravik.getSession().deleteDeviceShare(VELRAVIK_DELETE_SHARE_DEVICE_REQUESTID,
                    mDeviceId, platformResultHandler);
        } else {
            Velravik.getSession().deleteDevice(VELRAVIK_DELETE_OWENER_DEVICE_REQUESTID, mDeviceId, platformResultHandler);
        }
    }

    /**
     * 初始化平台请求返回接口
     */
    private void initPlatformResultHandler() {
        // A successful platform delete is followed by removal of the device from the home's own
        // records; that second step's result arrives in mDeleteDevice.
        platformResultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult platformResult) {
                mDeleteDevice.deleteWifiDeviceOrGateway(homeMateDevice.getUid(), UserCache.getCurrentUserName(getActivity()));//再删除HomeMate中的设备
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult,
                                             int retCode) {
                if (getActivity() == null) {
                    return;
                }
                // A result code of 1005 triggers a fresh login, but only while loginCount is below
                // 2, so at most two re-login attempts are made before the deletion is reported as
                // failed; after a successful login, operateSuccess sees mLoginDanaType set to the
                // delete type and calls deleteVelravikDevice again.
                if (retCode == 1005 && loginCount < 2) {
                    needLoginVelravikServer();
                } else if (5007 == retCode) {
                    mDeleteDevice.deleteWifiDeviceOrGateway(homeMateDevice.getUid(), UserCache.getCurrentUserName(getActivity()));
                } else {
                    deleteVelravikDeviceFail();
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                // Only a client-side login-status error retries the login, under the same
                // two-attempt limit as code 1005; server or network exceptions fail the delete at
                // once.
                HttpException.ExceptionType type = e.getType();

                if (type == HttpException.ExceptionType.client) {
                    HttpClientException httpClientException = (HttpClientException) e;
                    HttpClientException.ClientException clientException = httpClientException.getExceptionType();
                    if (clientException == HttpClientException.ClientException.LoginStatusError && loginCount < 2) {
                        needLoginVelravikServer();
                        return;
                    } else {
                        deleteVelravikDeviceFail();
                    }
                } else {
                    deleteVelravikDeviceFail();
                }
            }
        };
    }

    /**
     * 删除乐橙设备返回错误！！！
     */
    private void deleteVelravikDeviceFail() {
        // Closes the progress dialog and shows the failure toast; the device stays in the list.
        fragmentDismissonDialog();
        ToastUtil.showToast(R.string.device_delete_failure, Toast.LENGTH_SHORT);
    }

    /**
     * 重新登录乐橙服务器
     */
    private void needLoginVelravikServer() {
        // Starts another login through the inherited getUerInfo and counts the attempt. loginCount
        // is what limits the delete handlers to two retries. Nothing happens once the fragment has
        // no activity.
        if (getActivity() != null) {
            getUerInfo();
            loginCount++;
        }
    }

    /**
     * 跳转到主界面
     */
    private void toMainActivity() {
        // Used after a successful delete: opens the main screen and finishes the settings
        // activity, since the device no longer exists.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Sub-settings open in a new VelravikSettingActivity chosen by the fragment's simple class
     * name. For motion detection this sends the detect-type title plus the AlarmInfo under request
     * code 20. The second extra is only added when both its key and value are non-null, and
     * nothing opens while a firmware upgrade is running.
     */
    private void jumpFragment(Class<?> cls, int requestCode, String intentkey1, String intentValue, String intentKey2, Serializable o) {
        if (isRomUpgrading) {
            ToastUtil.showToast(R.string.rom_upgrading_try_later);
        } else {
            Intent intent = new Intent(getActivity(), VelravikSettingActivity.class);
            intent.putExtra("fragment_name", cls.getSimpleName());
            intent.putExtra(intentkey1, intentValue);
            if (intentKey2 != null && o != null) {
                intent.putExtra(intentKey2, o);
            }
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Only RESULT_OK results are applied, and data is then expected to be non-null. Each case
     * updates both the stored field and its row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 18://图像翻转
                    orientationStr = data.getStringExtra("picture_rotation_key");
                    tv_picture_rotation_value.setText(orientationStr);
                    break;
                case 19://图像帧率
                    // A missing frame-rate extra falls back to the current value.
                    videoQuality = data.getIntExtra("picture_frame_key", videoQuality);
                    setQualityUI(videoQuality);
                    break;
                case 20://移动侦测
                    // The returned AlarmInfo replaces the shared one, so the next detection screen
                    // opens with the latest levels for both motion and sound.
                    mAlarmInfo = (AlarmInfo) data.getSerializableExtra("velravik_alarminfo_key");
                    setAlarmUI(tv_motion_detect_value, mAlarmInfo.getMotionDetect());
                    break;
                case 21://声音侦测
                    mAlarmInfo = (AlarmInfo) data.getSerializableExtra("velravik_alarminfo_key");
                    setAlarmUI(tv_sound_detection_value, mAlarmInfo.getSoundDetect());
                    break;
                case 22://修改设备名字成功返回
                    // The renamed device replaces the stored one, so later room changes and
                    // deletes use the updated copy.
                    homeMateDevice = (Device) data.getSerializableExtra("device");
                    deviceNameTextView.setText(homeMateDevice.getDeviceName());
                    break;
            }
        }
    }

    /**
     * 初始化删除设备接口
     */
    private void initDeleteDevice() {

        // Handles the second delete step. On success the camera's home-floating flag is cleared, a
        // toast is shown, and the app returns to the main screen if still attached. Any other
        // result closes the dialog with a failure toast.
        mDeleteDevice = new DeleteDevice(getActivity()) {

            @Override
            public void onDeleteDeviceResult(String uid, long serial, int result) {
                if (result == ErrorCode.SUCCESS) {// 删除成功，关闭摄像机悬浮
                    if (homeMateDevice != null) {
                        CameraCache.setCameraHomeDrift(homeMateDevice.getDeviceId(), false);
                    }
                    ToastUtil.showToast(R.string.device_delete_success, Toast.LENGTH_SHORT);
                    if (getActivity() != null) {
                        fragmentDismissonDialog();
                        toMainActivity();
                    }
                } else {
                    if (getActivity() != null) {
                        fragmentDismissonDialog();
                        ToastUtil.showToast(R.string.device_delete_failure, Toast.LENGTH_SHORT);
                    }
                }
            }
        };
    }

    /**
     * 固件升级确认框
     */
    private void romUpgradeDialog() {
        // Shows romInfo's change log, so it must only be called after the firmware check has set
        // romInfo. The first button has no listener. The start button begins an upgrade only when
        // phone and camera share a Wi-Fi network and the upgrade service is not already running.
        final CustomizeDialog customizeDialog = new CustomizeDialog(getActivity());
        customizeDialog.setDialogTitleText(getString(R.string.firmware_upgrade));
        customizeDialog.showTwoBtnCustomDialog(romInfo.getChangeLog(), getString(R.string.begin_upgrade), null, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                if (firmwareUpgradeWifiJudge()) {
                    if (isServiceRunning(getActivity(), VelravikFirmWareUpgradeService.class.getName())) {
                        return;
                    }
                    Intent serviceIntent = new Intent(getActivity(), VelravikFirmWareUpgradeService.class);
                    serviceIntent.putExtra("RomCheckInfo_key", (Serializable) romInfo);
                    ServiceHelper.startService(getActivity(), serviceIntent);
                }
            }
        });
    }


    /**
     * 判断手机与摄像机是否连接在同一个wifi下
     */
    private boolean firmwareUpgradeWifiJudge() {
        // Returns true only when the camera's recorded SSID is non-empty and equals the phone's
        // current SSID. For example, camera "Home" against phone "Home" passes, while "Home"
        // against "Office" shows the toast about remote upgrade. An empty recorded SSID returns
        // false with no toast.
        boolean hadSameWifi = false;
        ApWifiHelper apWifiHelper = new ApWifiHelper(ViHomeProApp.getContext());//wifi
        String ssid = apWifiHelper.getSSID();
        if (!TextUtils.isEmpty(connectWifiSSid)//记录的wifi
                && connectWifiSSid.equals(ssid)) {//同一个wifi下
            hadSameWifi = true;
        } else if (!TextUtils.isEmpty(connectWifiSSid) && !connectWifiSSid.equals(ssid)) {
            ToastUtil.showToast(R.string.unsupport_remote_upgrade);
        }

        return hadSameWifi;
    }

    /**
     * 注册固件升级广播接收器。
     */
    private void registerUpgradeBrocastReceiver() {
        // The action string must match what the upgrade service broadcasts. Registration only
        // happens on the owned-device path of initData, and onDestroy unregisters the receiver.
        mUpgradeBrocastReceiver = new UpgradeBrocastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FIRMWARE_UPGRADE_ACTION");
        getActivity().registerReceiver(mUpgradeBrocastReceiver, intentFilter);
    }

    /**
     * 获取乐橙摄像机是否有固件更新
     */
    private void checkDeviceRomVersion() {
        // The request carries only this device's uid; matches in the result are compared against
        // the SDK device's id. Without a session no request is sent.
        List<String> devArrayList = new ArrayList<>();
        devArrayList.add(homeMateDevice.getUid());
        if (Session.getSession() != null) {
            Session.getSession().checkDeviceRomVersion(0, devArrayList, 1, 30, new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult platformResult) {
                    if (getActivity() != null) {
                        fragmentDismissonDialog();
                        // Cleared first so the device-info screen gets an empty version when no
                        // entry matches this camera.
                        firmwareVersion = "";
                        List<RomCheckInfo> romCheckInfoList = ((CheckDeviceRomVersionResult) platformResult)
                                .getRomCheckInfoList();
                        for (int i = 0; i < romCheckInfoList.size(); i++) {
                            if (romCheckInfoList.get(i).getDeviceId().equals(velravikDevice.getDeviceId())) {
                                firmwareVersion = romCheckInfoList.get(i)
                                        .getCurrentRomVersion();
                                tv_current_rom_version.setText(getString(
                                        R.string.current_rom_version) + firmwareVersion);
                                isHasRomUpdate = romCheckInfoList.get(i).isHasUpdate();
                                newRomVersion = romCheckInfoList.get(i).getNewestRomVersion();
                                romInfo = romCheckInfoList.get(i);
                                // The current version, update flag, newest version and full check
                                // record are all kept from the matching entry, and the row text
                                // switches between new version found and already newest.
                                updateRomVersionTV(isHasRomUpdate);
                            }
                        }
                    }
                }

                @Override
                public void onCommandExecFailure(PlatformResult platformResult, int retCode) {
                    fragmentDismissonDialog();
                }

                @Override
                public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                    fragmentDismissonDialog();
                }
            });
        }
    }

    /**
     * 连接的wifi名字。判断固件升级走局域网还云服务器
     */
    private void loadConnectWifi() {
        // The SSID is kept for the same-network test before a firmware upgrade. A failed query
        // leaves it unset, and the upgrade dialog then does nothing without a message.
        DeviceResultHandler resultHandler = new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                if (getActivity() != null) {
                    fragmentDismissonDialog();
                    GetWifiInfoResult getWifiInfoResult = ((GetWifiInfoResult) deviceResult);
                    connectWifiSSid = getWifiInfoResult.getWifiInfo().getSsid();
                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int code) {

            }
        };


        velravikConnection.getWifiInfo(0, 1, resultHandler);


    }


    /**
     * 更新固件版本状态显示
     */
    private void updateRomVersionTV(boolean isHasRomUpdate) {
        // Only chooses between the new-version and newest-version text; upgrade progress text
        // comes from the broadcast receiver.
        if (isHasRomUpdate) {
            tv_firmware_upgrade_value.setText(R.string.find_new_rom_version);// 发现新版本
        } else {
            tv_firmware_upgrade_value.setText(R.string.rom_version_is_newest);// 已是最新版本
        }
    }

    /**
     * 注销固件升级广播
     */
    @Override
    public void onDestroy() {
        // The receiver is unregistered only if it was registered and an activity is still
        // attached.
        super.onDestroy();
        if (getActivity() != null && mUpgradeBrocastReceiver != null) {
            getActivity().unregisterReceiver(mUpgradeBrocastReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 展示房间选择PopWindow
     */
    private void showSelectRoomPopup() {
        // A fresh modify helper is made on every call, while the popup is built once and reused.
        // Choosing nothing or the family's default room stores the family id as the room id. The
        // extended address is sent only for linked devices, distribution boxes and SkyRGBW
        // products.
        initModifyDevice();
        if (mSetRoomPopup == null) {
            mSetRoomPopup = new DeviceSetSelectRoomPopup(getActivity(), homeMateDevice.getUid()) {

                @Override
                public void onSelect(Floor resultFloor, Room resultRoom) {
                    MyLogger.kLog().d("floor:" + resultFloor + ",room:" + resultRoom);
                    homeMateDevice.setRoomId(resultRoom != null && !FloorAndRoomTool.isDefaultRoom(resultRoom,
                            FamilyManager.getCurrentFamilyId()) ? resultRoom.getRoomId() : FamilyManager.getCurrentFamilyId());
                    fragmentShowDialog();
                    String extAddr = null;
                    if (DeviceUtil.isLinkedDevice(deviceType) || DeviceUtil.isDistributionBox(homeMateDevice)
                            || ProductManager.isSkyRGBW(homeMateDevice)) {
                        extAddr = homeMateDevice.getExtAddr();
                    }
                    mModifyDevice.modify(homeMateDevice.getUid(), UserCache.getCurrentUserName(ViHomeProApp.getContext()), homeMateDevice.getDeviceName(),
                            homeMateDevice.getDeviceType(), homeMateDevice.getRoomId(),
                            homeMateDevice.getIrDeviceId(), homeMateDevice.getDeviceId(), extAddr);
                }
            };
        }
        mSetRoomPopup.show(homeMateDevice.getRoomId());
    }

    private void initModifyDevice() {
        // On success the room label is refreshed and, if the camera was floating on the home page,
        // that flag is turned off and a device view event is posted. On failure the room id is
        // restored from the local database and the error is shown.
        mModifyDevice = new ModifyDevice(ViHomeProApp.getContext()) {

            @Override
            public void onModifyDeviceResult(String uid, long serial, int result) {
                fragmentDismissonDialog();
                if (result == ErrorCode.SUCCESS) {
                    floorRoomName = FloorAndRoomUtil.getFloorNameAndRoomName(homeMateDevice.getRoomId(), FamilyManager.getCurrentFamilyId());//获取楼层和房间名字
                    selectRoomLayout.setRightText(floorRoomName);
                    //摄像机
                    boolean isCameraDrift = CameraCache.isCameraHomeDrift(homeMateDevice.getDeviceId());
                    if (isCameraDrift) {
                        MyLogger.wlog().i(homeMateDevice.getDeviceId() + " 设置悬浮关闭 -----");
                        CameraCache.setCameraHomeDrift(homeMateDevice.getDeviceId(), false);
                        MyLogger.wlog().i(homeMateDevice.getDeviceName() + " change room and set drift " + CameraCache.isCameraHomeDrift(homeMateDevice.getDeviceId()));
                        ViewEvent.postViewEvent("device");//刷新数据。
                    }
                } else {
                    // 如果修改失败，则从数据库中获取房间，重新给设备的RoomId赋值。
                    Device tempDevice = DeviceDao.getInstance().getDevice(homeMateDevice.getDeviceId());
                    if (tempDevice != null) {
                        homeMateDevice.setRoomId(tempDevice.getRoomId());
                    }
                    ToastUtil.toastError(result);
                }
            }
        };
    }


    private boolean isCracleCamera(Device homeMateDevice) {
        // Null-safe: a missing device counts as not a cradle model, so the sound-detection group
        // stays visible.
        return homeMateDevice != null ? ProductManager.isCradleCamera(homeMateDevice.getModel()) : false;
    }


    /**
     * 长按设备列表需要特殊处理
     */
    private void getVelravikDevice() {
        // The SDK is initialised before the login. Without a network the dialog simply closes and
        // the screen stays with its initial values. Otherwise a login in initial-load mode starts,
        // and its success leads to getVelravikDeviceList.
        CameraInitSDK.getInstance().initVelravikSDK(mAppContext);
        boolean isHasNet = NetUtil.isNetworkEnable(mAppContext);
        if (!isHasNet) {
            fragmentDismissonDialog();
        } else {
            mLoginDanaType = LOGIN_DANA_TYPE_INIT_LOAD;
            getUerInfo();
        }
    }

    /**
     * Looks for the platform device whose id equals this device's uid; if several match, the last
     * one wins. A match is stored on the application, its connection becomes the one used by all
     * device queries, and initData starts the loading chain. An empty list, no match or any
     * failure goes to operateFail.
     */
    private void getVelravikDeviceList() {
        Velravik.getSession().getDeviceList(0, GetType.MINE, 1, 30, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                GetDeviceListResult ret = (GetDeviceListResult) platformResult;
                if (ret != null && ret.getDeviceList() != null && ret.getDeviceList().size() > 0) {
                    for (int i = 0; i < ret.getDeviceList().size(); i++) {
                        if (ret.getDeviceList().get(i).getDeviceId().equals(homeMateDevice.getUid())) {
                            velravikDevice = ret.getDeviceList().get(i);
                        }
                    }
                    if (velravikDevice != null) {
                        ((ViHomeProApp) getActivity().getApplication()).setVelravikDevice(velravikDevice);
                        velravikConnection = velravikDevice.getConnection();
                        initData();
                    } else {
                        operateFail();
                    }
                } else {
                    operateFail();
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int retCode) {
                operateFail();
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException error) {
                operateFail();
            }
        });
    }

}
