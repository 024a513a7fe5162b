/*
 * Shows the devices that could not be added, lets the user refresh them from a LAN search, and
 * drives the add flow for a tapped row. The list arrives as a serialized intent extra with an
 * access token; for ADDED_BY_OTHER rows the owner-name field holds a token that is sent to
 * DeviceApi.velravikSearchUserName, and the reply in onResultReturn swaps in user names before the
 * adapter is updated. Refresh runs refresh, checkDeviceAddState and searchUserNameByAccessToken in
 * turn. Adding runs checkDeviceModelId, the unbind callback, the bind callback and
 * addVelravikDevice in turn, and failures post message 6 to mHandler for a failure toast. Expired
 * logins re-run getUerInfo while the inherited loginCount is below 2, with velravikLoginType
 * telling loginAgainOperate which step to resume.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.SearchLanDeviceResult;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.platform.entity.DeviceAddState;
import com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceAddStateResult;
import com.velravik.video.sdk.platform.result.GetDeviceOtherInfoResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikAddFirstLevelPageActivity;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikScanResultActivity;
import com.zenlavex.homemate.device.manage.DeviceSettingActivity;
import com.zenlavex.homemate.device.manage.add.DeviceAddTwoPageActivity;
import com.zenlavex.homemate.device.ys.YsAdd1Activity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikSearchUserNameEvent;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.DeviceUnbind;
import com.zenlavex.homemate.model.velravik.VelravikAccessTokenUserNameBean;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 小欧无法绑定或添加的设备列表页
 */
public class VelravikAddDeviceFailActivity extends VelravikNeedLoginBaseActivity {

    /**
     * Values of velravikLoginType, naming the step loginAgainOperate re-runs once a re-login
     * callback fires.
     */
    private static final int VELRAVIK_LOGIN_CHECKDEVICESTATE = 1;
    private static final int VELRAVIK_LOGIN_ADDDEVICE = 2;
    private TextView tvFindNoDeviceTips;
    private ImageView ivRefresh;
    private TextView tvFinish;
    private PullRefreshView prfvDeiviceList;
    /**
     * Replaced by the intent extra in initData and later refilled in place by checkDeviceAddState;
     * null if the extra is absent.
     */
    private List<DeviceAddState> cannotAddDeviceStates = new ArrayList<>();
    //统一控制界面
    private PullListMaskController mViewController;
    private VelravikDeviceListAdapter.AddDeviceClickListener mAddDeviceClickListener;
    private VelravikDeviceListAdapter mVelravikDeviceListAdapter;
    //判断当前登录是查询状态还是添加状态
    private int velravikLoginType = -1;
    /**
     * Set by addVelravikDevice so a re-login retries the same device.
     */
    private String addDeviceId;
    /**
     * Device IDs from the latest non-empty LAN search; empty until refresh finds devices.
     */
    private List<String> allDeviceIds;
    private DeviceUnbind deviceUnbind;
    //不需要重新绑定
    private DeviceUnbind deviceUnBindNotBind;
    /**
     * First entry of the getDeviceOtherInfo reply; the unbind callback reads its product code to
     * choose the camera type for binding.
     */
    private DeviceOtherInfo mDeviceOtherInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velravik_add_device_fail);
        tvFindNoDeviceTips = (TextView) findViewById(R.id.tv_find_no_device_tips);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        prfvDeiviceList = (PullRefreshView) findViewById(R.id.prfv_deivice_list);
        ErrorMaskView maskView = (ErrorMaskView) findViewById(R.id.maskView);
        mViewController = new PullListMaskController(prfvDeiviceList, maskView);
        initData();
        initLoginVelravikCallBack();
    }

    private void initData() {
        showDialogNow();
        allDeviceIds = new ArrayList<>();
        // Must run before the adapter is built, since the adapter takes mAddDeviceClickListener at
        // construction.
        initAddDeviceListener();
        // Rows shown afterwards are set through changeData, called when
        // searchUserNameByAccessToken or its reply finishes.
        mVelravikDeviceListAdapter = new VelravikDeviceListAdapter(this, cannotAddDeviceStates, mAddDeviceClickListener);
        prfvDeiviceList.setAdapter(mVelravikDeviceListAdapter);
        mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
        // Creates the bind and unbind callbacks the add flow relies on; they must exist before any
        // row's add button is tapped.
        initBind();
        ivRefresh.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        //跳转后携带信息
        cannotAddDeviceStates = (List<DeviceAddState>) getIntent().getSerializableExtra("cannot_add_device_list");
        globalAccessToken = getIntent().getStringExtra("accessToken_key");
        // First load: resolves owner names for the passed-in list and ends with the dialog opened
        // by showDialogNow being dismissed.
        searchUserNameByAccessToken();
    }

    private void initLoginVelravikCallBack() {
        // All three outcomes, failures included, resume the interrupted step; the loginCount
        // checks in the failure handlers bound how often this repeats.
        mLoginStateCallBack = new VelravikNeedLoginBaseActivity.LoginStateCallBack() {
            @Override
            public void getTokenFail() {
                loginAgainOperate();
            }

            @Override
            public void loginVelravikSuccess() {
                loginAgainOperate();
            }

            @Override
            public void loginVelravikFail() {
                loginAgainOperate();
            }
        };
    }

    private void loginAgainOperate() {
        // Example: a 1005 during addVelravikDevice sets VELRAVIK_LOGIN_ADDDEVICE, so the add is
        // retried with addDeviceId; a 1005 during the state check sets the other value and repeats
        // checkDeviceAddState.
        if (velravikLoginType == VELRAVIK_LOGIN_ADDDEVICE) {
            addVelravikDevice(addDeviceId);
        } else {
            checkDeviceAddState(allDeviceIds);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_finish:
                //关闭所有arc相关页面
                ActivityManager.getInstance().finishActivity(YsAdd1Activity.class.getName());
                ActivityManager.getInstance().finishActivity(VelravikAddFirstLevelPageActivity.class.getName());
                ActivityManager.getInstance().finishActivity(DeviceAddTwoPageActivity.class.getName());
                ActivityManager.getInstance().finishActivity(VelravikMatchActivity.class.getName());
                ActivityManager.getInstance().finishActivity(VelravikScanResultActivity.class.getName());
                ActivityManager.getInstance().finishActivity(VelravikCameraTypeActivity.class.getName());
                finish();
                break;
            case R.id.iv_refresh:
                // The spin started below is stopped by clearAnimation in whichever branch of
                // refresh, checkDeviceAddState, searchUserNameByAccessToken or onResultReturn ends
                // the chain.
                refresh();
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_0_to_360);
                ivRefresh.startAnimation(animation);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this activity; the click then also closes the other add-flow pages, so
        // Back and Finish end the same way.
        tvFinish.performClick();
    }


    private void refresh() {
        // Searches the LAN for all device types; a reply with no devices only stops the spin and
        // keeps both the current list and allDeviceIds.
        Connection.searchLanDevice(0, DeviceType.ALL, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                if (!isFinishingOrDestroyed()) {
                    if (deviceResult.getRequestCommand() == DeviceCmd.searchLanDevice) {
                        SearchLanDeviceResult ret = (SearchLanDeviceResult) deviceResult;
                        if (ret.getLanDeviceList() == null || ret.getLanDeviceList().size() <= 0) {
                            ivRefresh.clearAnimation();
                            return;
                        }
                        // Replaced rather than appended, so allDeviceIds matches only this search
                        // and is what a re-login retry re-checks.
                        allDeviceIds.clear();
                        for (int i = 0; i < ret.getLanDeviceList().size(); i++) {
                            String velravikDeviceId = ret.getLanDeviceList().get(i).getDeviceId();
                            allDeviceIds.add(velravikDeviceId);
                        }
                        checkDeviceAddState(allDeviceIds);
                    }
                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int i) {
                // A failed search leaves the list as it was.
                ivRefresh.clearAnimation();
            }
        });
    }

    /**
     * 查询设备是否可以添加
     */
    private void checkDeviceAddState(List<String> deviceIds) {
        int type = 1;
        // Passes the list size as the count, so all found IDs are queried in one request.
        Velravik.getSession().getDeviceAddState(0, deviceIds, type, deviceIds.size(), new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                if (!isFinishingOrDestroyed()) {
                    GetDeviceAddStateResult ret = (GetDeviceAddStateResult) platformResult;
                    List<DeviceAddState> deviceAddStateList = ret.getDeviceState();
                    if (cannotAddDeviceStates == null) {
                        cannotAddDeviceStates = new ArrayList<>();
                    }
                    // Cleared and refilled in place, then owner names are resolved again before
                    // the adapter sees the new states.
                    cannotAddDeviceStates.clear();
                    cannotAddDeviceStates.addAll(deviceAddStateList);
                    searchUserNameByAccessToken();
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int i) {
                switch (i) {
                    case 1005:
                        //token失效
                        if (loginCount < 2) {
                            // Remembers the step so loginAgainOperate re-runs this check once
                            // getUerInfo reports back; past the limit only the spin stops and the
                            // list is kept.
                            velravikLoginType = VELRAVIK_LOGIN_CHECKDEVICESTATE;
                            getUerInfo();
                            loginCount++;
                        } else {
                            ivRefresh.clearAnimation();
                        }
                        break;
                    default:
                        ivRefresh.clearAnimation();
                        break;
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                // Only a client-side LoginStatusError leads to a re-login; any other exception
                // just stops the spin.
                HttpException.ExceptionType type = e.getType();
                if (type == HttpException.ExceptionType.client) {
                    HttpClientException httpClientException = (HttpClientException) e;
                    HttpClientException.ClientException clientException = httpClientException.getExceptionType();
                    if (clientException == HttpClientException.ClientException.LoginStatusError) {
                        //如果登录过期，则重新登录
                        if (loginCount < 2) {
                            velravikLoginType = VELRAVIK_LOGIN_CHECKDEVICESTATE;
                            getUerInfo();
                            loginCount++;
                        } else {
                            ivRefresh.clearAnimation();
                        }
                    } else {
                        ivRefresh.clearAnimation();
                    }
                } else {
                    ivRefresh.clearAnimation();
                }
            }
        });
    }

    //按照AccessToken来的userName集合
    private List<String> accessTokenList = new ArrayList<>();
    //按照添加设备类型来的
    private Map<String, DeviceAddState> addByOtherDeviceStateMap = new ConcurrentHashMap<>();

    /**
     * 按照accessToken搜索userName
     */
    //先找出哪些设备是被人添加的，然后查询对应的UserName
    private List<DeviceAddState> hadUserNameDeviceStates = new ArrayList<>();

    /**
     * Splits cannotAddDeviceStates into rows needing an owner lookup and rows that do not, then
     * either shows the list directly or starts the lookup whose reply arrives in onResultReturn.
     */
    private void searchUserNameByAccessToken() {
        // Clearing all three first keeps results of an earlier pass out of this one.
        accessTokenList.clear();
        addByOtherDeviceStateMap.clear();
        hadUserNameDeviceStates.clear();
        // A null or empty list sends no request; the list is cleared and the loading dialog and
        // refresh spin are stopped.
        if (cannotAddDeviceStates != null && cannotAddDeviceStates.size() > 0) {
            for (int i = 0; i < cannotAddDeviceStates.size(); i++) {
                if (cannotAddDeviceStates.get(i).getAddType() == AddType.ADDED_BY_OTHER) {
                    //如果是别人添加的，需要查询是谁
                    accessTokenList.add(cannotAddDeviceStates.get(i).getOwnerName());
                    // Keyed by the token in the owner-name field; two rows with the same token
                    // list it twice but leave only the later row in the map.
                    addByOtherDeviceStateMap.put(cannotAddDeviceStates.get(i).getOwnerName(), cannotAddDeviceStates.get(i));
                } else {
                    // Non-other rows are collected first, so in the final list they come before
                    // every ADDED_BY_OTHER row.
                    hadUserNameDeviceStates.add(cannotAddDeviceStates.get(i));
                }
            }
            // No row was added by another user: the full list is shown and the dialog closed
            // without a request.
            if (accessTokenList == null || accessTokenList.size() <= 0) {
                ivRefresh.clearAnimation();
                mVelravikDeviceListAdapter.changeData(cannotAddDeviceStates);
                dismissDialog();
                return;
            }
            // The dialog and spin stay on until the reply reaches onResultReturn.
            DeviceApi.velravikSearchUserName(accessTokenList, this);
        } else {
            ivRefresh.clearAnimation();
            mVelravikDeviceListAdapter.changeData(new ArrayList<DeviceAddState>());
            dismissDialog();
        }
    }

    private void initAddDeviceListener() {
        mAddDeviceClickListener = new VelravikDeviceListAdapter.AddDeviceClickListener() {
            @Override
            public void addDevice(String deviceId) {
                // The add chain closes this dialog through dismissDialog on success or through
                // mHandler on failure.
                showDialog();
                checkDeviceModelId(deviceId);
            }
        };
    }

    /**
     * Looks up the device's product code before adding; the add chain then runs unbind, bind and
     * addVelravikDevice in that order.
     */
    private void checkDeviceModelId(String deviceId) {
        List<String> deviceIds = new ArrayList<>();
        deviceIds.add(deviceId);
        // Only the first returned info is used; an empty or failed reply posts message 6, which
        // closes the dialog and shows the add-failure toast.
        Velravik.getSession().getDeviceOtherInfo(0, deviceIds, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                List<DeviceOtherInfo> deviceOtherInfos = ((GetDeviceOtherInfoResult) platformResult).getDeviceOtherInfos();
                if (deviceOtherInfos != null && !deviceOtherInfos.isEmpty()) {
                    mDeviceOtherInfo = deviceOtherInfos.get(0);
                    //查询到modeId,先解绑
                    deviceUnbind.unBind(VelravikAddDeviceFailActivity.this, mDeviceOtherInfo.getDeviceId());
                } else {
                    mHandler.sendEmptyMessage(6);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int i) {
                mHandler.sendEmptyMessage(6);
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                mHandler.sendEmptyMessage(6);
            }
        });
    }

    private void addVelravikDevice(String deviceId) {
        // Stored before the request so a re-login retry through loginAgainOperate adds the same
        // device.
        addDeviceId = deviceId;
        Velravik.getSession().addDevice(0, deviceId, getResources().getString(R.string.xiao_ou_camera), null,
                new PlatformResultHandler() {
                    @Override
                    public void onSuccess(PlatformResult platformResult) {
                        dismissDialog();
                        //添加成功，即进入名称设置页
                        List<Device> addSuccessDevices = new LinkedList<>();
                        // Takes the first local Device record with this ID and passes it as a
                        // one-item list to the naming page; this page then finishes.
                        Device device = DeviceDao.getInstance().getAllDevices(deviceId).get(0);
                        addSuccessDevices.add(device);
                        Intent intent = new Intent(VelravikAddDeviceFailActivity.this, DeviceSettingActivity.class);
                        intent.putExtra("deviceTypeName", getString(R.string.xiao_ou_camera));
                        intent.putExtra("add_device_scheme", "camera/xiaoou");
                        intent.putExtra("add_success_device_list", (Serializable) addSuccessDevices);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult platformResult, int i) {
                        switch (i) {
                            case 1005:
                                //token失效
                                if (loginCount < 2) {
                                    velravikLoginType = VELRAVIK_LOGIN_ADDDEVICE;
                                    getUerInfo();
                                    loginCount++;
                                } else {
                                    dismissDialog();
                                    MyLogger.jLog().d("addDevice onCommandExecFailure unbind");
                                    // Past the retry limit the device is unbound through the
                                    // callback-less unbinder and the failure toast shown; removing
                                    // a pending message 6 first leaves only one queued.
                                    deviceUnBindNotBind.unBind(VelravikAddDeviceFailActivity.this, deviceId);
                                    mHandler.removeMessages(6);
                                    mHandler.sendEmptyMessage(6);
                                }
                                break;
                            default:
                                dismissDialog();
                                MyLogger.jLog().d("addDevice onCommandExecFailure unbind");
                                deviceUnBindNotBind.unBind(VelravikAddDeviceFailActivity.this, deviceId);
                                mHandler.removeMessages(6);
                                mHandler.sendEmptyMessage(6);
                                break;
                        }
                    }

                    @Override
                    public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                        // A LoginStatusError under the limit returns early to wait for the
                        // re-login; every other case falls through to unbind and the failure
                        // toast.
                        HttpException.ExceptionType type = e.getType();
                        if (type == HttpException.ExceptionType.client) {
                            HttpClientException httpClientException = (HttpClientException) e;
                            HttpClientException.ClientException clientException = httpClientException.getExceptionType();
                            if (clientException == HttpClientException.ClientException.LoginStatusError) {
                                //如果登录过期，则重新登录
                                if (loginCount < 2) {
                                    velravikLoginType = VELRAVIK_LOGIN_ADDDEVICE;
                                    getUerInfo();
                                    loginCount++;
                                    return;
                                }
                            }
                        }
                        //其他情况解绑并提示添加失败
                        dismissDialog();
                        MyLogger.jLog().d("addDevice onOtherFailure unbind");
                        deviceUnBindNotBind.unBind(VelravikAddDeviceFailActivity.this, deviceId);
                        mHandler.removeMessages(6);
                        mHandler.sendEmptyMessage(6);
                    }
                });
    }

    private DeviceBind deviceBind;
    /**
     * Created with the looper of the thread that constructs the activity; each message closes the
     * dialog, and only what == 6 also shows the add-failure toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            switch (msg.what) {
                case 6:
                    ToastUtil.showToast(R.string.device_add_fail);
                    break;
            }
        }
    };

    private void initBind() {
        // Stops the bind first, then on ErrorCode.SUCCESS adds the device under the returned uid,
        // otherwise posts message 6.
        deviceBind = new DeviceBind() {
            @Override
            public void onBindResult(String uid, long serial, int result) {
                stopBind();
                if (!isFinishingOrDestroyed()) {
                    if (result == ErrorCode.SUCCESS) {
                        //绑定成功准备添加
                        addVelravikDevice(uid);
                    } else {
                        //绑定失败
                        mHandler.sendEmptyMessage(6);
                    }
                }
            }
        };
        deviceUnbind = new DeviceUnbind() {
            @Override
            public void onUnbindResult(String uid, long serial, int result) {
                if (!isFinishingOrDestroyed()) {
                    if (result == ErrorCode.SUCCESS) {
                        // mDeviceOtherInfo is set by checkDeviceModelId, which must run first; its
                        // product code also picks the camera type through
                        // DeviceTool.getCameraTypeByModel before binding with userName and
                        // globalAccessToken.
                        String modelId = mDeviceOtherInfo.getProductCode();
                        //解绑成功准备绑定
                        deviceBind.bindCamera(mAppContext, uid, userName, "", DeviceTool.getCameraTypeByModel(modelId), modelId, globalAccessToken);
                    } else {
                        //解绑失败
                        mHandler.sendEmptyMessage(6);
                    }
                }
            }
        };
        //用于无绑定却失败的情况
        deviceUnBindNotBind = new DeviceUnbind() {
        };
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        super.onResultReturn(baseEvent);
        // Acts only on command 137, the event cast to VelravikSearchUserNameEvent, and only while
        // the activity is alive; each such event ends the dialog and spin.
        if (!isFinishingOrDestroyed() && 137 == baseEvent.getCmd()) {
            dismissDialog();
            ivRefresh.clearAnimation();
            if (baseEvent.isSuccess()) {
                VelravikSearchUserNameEvent velravikSearchUserNameEvent = (VelravikSearchUserNameEvent) baseEvent;
                List<VelravikAccessTokenUserNameBean> userNameBeanList = velravikSearchUserNameEvent.getUserNameList();
                if (userNameBeanList != null && userNameBeanList.size() > 0) {
                    for (int i = 0; i < userNameBeanList.size(); i++) {
                        // First pass writes each returned user name into the map's state, keyed by
                        // the token it replaces.
                        DeviceAddState deviceAddState = addByOtherDeviceStateMap.get(userNameBeanList.get(i).getAccessToken());
                        if (deviceAddState != null) {
                            deviceAddState.setOwnerName(userNameBeanList.get(i).getUserName());
                            addByOtherDeviceStateMap.put(userNameBeanList.get(i).getAccessToken(), deviceAddState);
                        }
                    }
                    // Second pass covers duplicate tokens. Example: rows A and B both hold token T
                    // and the map has T to B; the first pass set B's owner to U, so A looks up T,
                    // gets B and copies U, while B looks up U, finds nothing and keeps U. Both are
                    // appended after the non-other rows.
                    for (DeviceAddState deviceAddState : cannotAddDeviceStates) {
                        if (AddType.ADDED_BY_OTHER == deviceAddState.getAddType()) {
                            String accessToken = deviceAddState.getOwnerName();
                            DeviceAddState mapDeviceAddState = addByOtherDeviceStateMap.get(accessToken);
                            if (mapDeviceAddState != null) {
                                deviceAddState.setOwnerName(mapDeviceAddState.getOwnerName());
                            }
                            hadUserNameDeviceStates.add(deviceAddState);
                        }
                    }
                    mVelravikDeviceListAdapter.changeData(hadUserNameDeviceStates);
                } else {
                    // An empty reply shows the rows with their tokens still in the owner field.
                    mVelravikDeviceListAdapter.changeData(cannotAddDeviceStates);
                }
            } else {
                // On failure the error is toasted and the list shown unresolved.
                ToastUtil.toastError(baseEvent.getResult());
                mVelravikDeviceListAdapter.changeData(cannotAddDeviceStates);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any bind still in progress when the page closes.
        if (deviceBind != null) {
            deviceBind.stopBind();
        }
    }
}
