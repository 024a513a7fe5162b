/*
 * Logs into the Velravik platform with a token fetched through DeviceApi, searches the LAN for
 * Velravik devices, reports which of them can still be added, and rebinds a queried device to the
 * current user. The login chain is getVelravikAccessToken, onResultReturn, loginByAccessToken,
 * then searchVelravikDevice and checkDeviceAddState. Each step starts the next from an
 * asynchronous callback. The rebind chain is checkDeviceModelIds, an unbind, a bind with the
 * stored access token, and an add to the platform, which is undone by an unbind if the add fails.
 * Results reach the single registered listener.
 */
package com.zenlavex.homemate.device.searchdevice.searchVelravikDevice;

import android.content.Context;
import android.util.Log;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.device.constant.DeviceCmd;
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
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.DeviceUnbind;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: 获取到token之后，登陆大拿平台，
 */
public class SearchVelravikDevice implements BaseResultListener {

    private static final String TAG = SearchVelravikDevice.class
            .getSimpleName();
    /**
     * Ids of every device found by the latest LAN search; a new list is made at the start of each
     * search.
     */
    private List<String> allDeviceIds;
    /**
     * Devices whose add type is NO_ADDED, from the latest add-state check; null until the first
     * check runs, and it is this value that every listener callback passes on.
     */
    private List<DeviceAddState> canAddDeviceStates;
    private List<DeviceAddState> cannotAddDeviceStates;
    /**
     * Ids the platform accepted in addVelravikDevice; entries are only ever appended.
     */
    private List<String> addSuccessDeviceIds;
    private DeviceUnbind deviceUnbind;
    private DeviceBind deviceBind;
    private String globaltokenSecret;
    /**
     * Set in onResultReturn and passed to bindCamera, so a bind made before a token has arrived
     * gets null here.
     */
    private String globalAccessToken;

    /**
     * 从大拿平台获取的设备相关信息
     */
    private ConcurrentHashMap<String, DeviceOtherInfo> mDeviceOtherInfos = new ConcurrentHashMap<>();

    /**
     * Device ids whose unbind undoes a failed platform add; such an unbind does not start a bind.
     */
    private ConcurrentHashMap<String, Boolean> mRollbackDeviceIds = new ConcurrentHashMap<>();

    /**
     * Application context used for unbind, bind, the user name lookup and the camera name string.
     */
    private Context mAppContext;

    /**
     * initBind runs here so deviceBind and deviceUnbind exist before checkDeviceModelIds can start
     * an unbind.
     */
    public SearchVelravikDevice(Context context) {
        mAppContext = context.getApplicationContext();
        addSuccessDeviceIds = new ArrayList<>();
        initBind();
    }

    /**
     * 登陆大拿平台
     */
    public void toLoginDanaleplatform() {
        // Only requests the token; the login, and then the search, follow from the callback in
        // onResultReturn.
        getVelravikAccessToken();
    }

    /**
     * 搜索大拿设备
     */
    private void searchVelravikDevice() {
        // Reset before each search so ids from an earlier search are not sent to the add-state
        // check again.
        allDeviceIds = new ArrayList<>();
        Connection.searchLanDevice(0, DeviceType.ALL, new DeviceResultHandler() {

            @Override
            public void onFailure(DeviceResult deviceResult, int errCode) {
                // On search failure the listener gets whatever canAddDeviceStates holds from an
                // earlier check, or null if none has run.
                MyLogger.jLog().d("searchVelravikDevice:onFailure()");
                if (mOnSearchCanAddVelravikDeviceListener != null) {
                    mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                }
            }

            @Override
            public void onSuccess(DeviceResult deviceResult) {
                // Results for any other command are ignored and nothing is reported.
                if (deviceResult.getRequestCommand() == DeviceCmd.searchLanDevice) {
                    SearchLanDeviceResult ret = (SearchLanDeviceResult) deviceResult;
                    List<LanDevice> deviceList = ret.getLanDeviceList();
                    // A null or empty device list ends the chain here, so the listener is not
                    // called for that search.
                    if (deviceList != null && deviceList.size() > 0) {
                        // 局域网搜索到的所有设备
                        for (int i = 0; i < ret.getLanDeviceList().size(); i++) {
                            allDeviceIds.add(ret.getLanDeviceList().get(i).getDeviceId());
                        }
                        checkDeviceAddState(allDeviceIds);
                    }
                }
            }
        });
    }

    /**
     * 从设备id数组中筛选出可添加的和已添加的
     *
     * @param allDeviceIds
     */
    private void checkDeviceAddState(List<String> allDeviceIds) {
        // Both lists are replaced before the request, so on a failed request the listener gets a
        // new empty list rather than an older result.
        canAddDeviceStates = new ArrayList<>();
        cannotAddDeviceStates = new ArrayList<>();
        Session session = Velravik.getSession();
        if (session != null) {
            session.getDeviceAddState(0, allDeviceIds, 1, allDeviceIds.size(), new PlatformResultHandler() {

                @Override
                public void onOtherFailure(PlatformResult arg0, HttpException arg1) {
                    MyLogger.jLog().d("checkDeviceAddState():onOtherFailure() ,platformResult=" + arg0);
                    if (mOnSearchCanAddVelravikDeviceListener != null) {
                        mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                    }
                }

                @Override
                public void onCommandExecFailure(PlatformResult arg0, int arg1) {
                    MyLogger.jLog().d("checkDeviceAddState():onCommandExecFailure() ,platformResult=" + arg0);
                    if (mOnSearchCanAddVelravikDeviceListener != null) {
                        mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                    }
                }

                @Override
                public void onSuccess(PlatformResult arg0) {
                    GetDeviceAddStateResult ret = (GetDeviceAddStateResult) arg0;
                    List<DeviceAddState> deviceAddStateList = ret.getDeviceState();
                    for (int i = 0; i < deviceAddStateList.size(); i++) {
                        // 未添加的设备可添加
                        if (AddType.NO_ADDED == deviceAddStateList.get(i).getAddType()) {
                            canAddDeviceStates.add(deviceAddStateList.get(i));
                        } else {
                            cannotAddDeviceStates.add(deviceAddStateList.get(i));
                        }
                    }
                    if (mOnSearchCanAddVelravikDeviceListener != null) {
                        mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                    }
                }
            });
        } else {
            // With no session the listener is never called, so anyone waiting for
            // onSearchCanAddVelravikDevice gets no answer.
            MyLogger.commLog().d("Velravik Session is null");
        }

    }

    /**
     * 查询设备绑定信息大拿接口获取ModelId
     */
    public void checkDeviceModelIds(final DeviceQueryUnbind deviceQueryUnbind) {
        // The platform query is made for the single device named by deviceQueryUnbind.getUid().
        List<String> deviceIds = new ArrayList<>();
        deviceIds.add(deviceQueryUnbind.getUid());
        Session session = Velravik.getSession();
        // Velravik.getSession() is used without a null check here, unlike in checkDeviceAddState.
        session.getDeviceOtherInfo(0, deviceIds, new PlatformResultHandler() {

            @Override
            public void onOtherFailure(PlatformResult arg0, HttpException arg1) {
                MyLogger.jLog().d("checkDeviceModelIds():onOtherFailure() " + arg0);
                if (mOnSearchCanAddVelravikDeviceListener != null) {
                    mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult arg0, int arg1) {
                MyLogger.jLog().d("checkDeviceModelIds():onCommandExecFailure() " + arg0);
                if (mOnSearchCanAddVelravikDeviceListener != null) {
                    mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                }
            }

            @Override
            public void onSuccess(PlatformResult arg0) {
                // 查询设备绑定关系
                try {
                    GetDeviceOtherInfoResult result = (GetDeviceOtherInfoResult) arg0;
                    List<DeviceOtherInfo> deviceOtherInfos = result.getDeviceOtherInfos();
                    for (DeviceOtherInfo deviceOtherInfo : deviceOtherInfos) {
                        // Every returned info is cached by device id, replacing any earlier entry,
                        // so onUnbindResult can later read its product code.
                        mDeviceOtherInfos.put(deviceOtherInfo.getDeviceId(), deviceOtherInfo);
                    }
                    for (int i = 0; i < deviceOtherInfos.size(); i++) {
                        // 找到查询的设备后先解绑
                        if (deviceOtherInfos.get(i).getDeviceId().equals(deviceQueryUnbind.getUid())) {
                            deviceUnbind.unBind(mAppContext, deviceOtherInfos.get(i).getDeviceId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        });
    }

    /**
     * Wires the rebind chain: a successful unbind that is not an undo starts a bind, and a
     * successful bind starts the platform add.
     */
    private void initBind() {
        deviceBind = new DeviceBind() {
            @Override
            public void onBindResult(String uid, long serial, int result) {
                Log.d(TAG, "onBindResult result:" + result);
                // stopBind is called on every bind result, before success is checked.
                stopBind();
                if (result == ErrorCode.SUCCESS) {
                    Log.i(TAG, uid + "绑定365成功");
                    // A device is added to the Velravik platform only after a successful bind
                    // (result 0); the listener is told the result either way.
                    addVelravikDevice(uid, mAppContext.getString(R.string.xiao_ou_camera));
                }
                if ((mOnSearchCanAddVelravikDeviceListener != null)) {
                    mOnSearchCanAddVelravikDeviceListener.onBindVelravikDeviceFinish(uid, serial, result);
                }
            }
        };
        deviceUnbind = new DeviceUnbind() {
            @Override
            public void onUnbindResult(String uid, long serial, int result) {
                // remove both reads and clears the undo marker, so a later unbind of the same uid
                // takes the normal path again, whether or not this one succeeded.
                boolean rollback = mRollbackDeviceIds.remove(uid) != null;
                if (result == ErrorCode.SUCCESS && !rollback) {
                    // Expects checkDeviceModelIds to have cached the info for this uid, since its
                    // product code selects the camera type and model passed to the bind.
                    String modelId = mDeviceOtherInfos.get(uid).getProductCode();
                    // Binds to the current user with the token from the last successful token
                    // fetch.
                    deviceBind.bindCamera(mAppContext, uid, UserCache.getCurrentUserName(mAppContext), "", DeviceTool.getCameraTypeByModel(modelId), modelId, globalAccessToken);
                    Log.i(TAG, uid + "解绑365成功");
                }
            }
        };
    }

    /**
     * 将设备uid添加到大拿平台
     *
     * @param deviceId   大拿设备id
     * @param deviceName 设备名称
     */
    private void addVelravikDevice(final String deviceId, String deviceName) {
        // Velravik.getSession() is used here without a null check.
        Session session = Velravik.getSession();
        session.addDevice(0, deviceId, deviceName, null, new PlatformResultHandler() {

            @Override
            public void onOtherFailure(PlatformResult arg0, HttpException arg1) {
                // The uid is marked before unBind is called so that onUnbindResult skips the
                // rebind for this undo.
                mRollbackDeviceIds.put(deviceId, Boolean.TRUE);
                deviceUnbind.unBind(mAppContext, deviceId);
            }

            @Override
            public void onCommandExecFailure(PlatformResult arg0, int arg1) {
                // Same undo as for the other failure: mark the uid, then unbind it so the device
                // is not left bound without a platform entry.
                mRollbackDeviceIds.put(deviceId, Boolean.TRUE);
                deviceUnbind.unBind(mAppContext, deviceId);
            }

            @Override
            public void onSuccess(PlatformResult arg0) {
                addSuccessDeviceIds.add(deviceId);
            }
        });
    }

    private void getVelravikAccessToken() {
        // The token is requested for the current family, with this object as the listener, so the
        // reply arrives in onResultReturn.
        String familyId = FamilyManager.getCurrentFamilyId();
        DeviceApi.velravikGetAccessToken(familyId, "", this);
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Login goes ahead only when the event succeeded and both the access token and the secret
        // are non-null; otherwise nothing further happens and the listener is not called.
        if (baseEvent.isSuccess()) {
            VelravikGetTokenEvent velravikGetTokenEvent = (VelravikGetTokenEvent) baseEvent;
            VelravikGetTokenBean velravikGetTokenBean = velravikGetTokenEvent.getVelravikGetTokenBean();
            if (velravikGetTokenBean != null
                    && velravikGetTokenBean.getAccessToken() != null
                    && velravikGetTokenBean.getTokenSecret() != null) {
                globalAccessToken = velravikGetTokenBean.getAccessToken();
                globaltokenSecret = velravikGetTokenBean.getTokenSecret();
                loginByAccessToken(velravikGetTokenBean.getAccessToken(), velravikGetTokenBean.getTokenSecret());
            }
        }
    }

    /**
     * Every login outcome notifies the listener; only success also starts the LAN search.
     */
    private void loginByAccessToken(String accessToken, String tokenScerect) {
        Session.loginWithTokenAuth(0, accessToken, tokenScerect, AppType.ANDROID, null, null, new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult platformResult) {
                MyLogger.jLog().d("loginByAccessToken:onSuccess");
                // The search is asynchronous, so the call below runs before its results exist and
                // passes the list from the previous check, or null on the first login.
                searchVelravikDevice();
                if (mOnSearchCanAddVelravikDeviceListener != null) {
                    mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                MyLogger.jLog().d("loginByAccessToken:onOtherFailure,PlatformResult=" + platformResult);
                if (mOnSearchCanAddVelravikDeviceListener != null) {
                    mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int i) {
                MyLogger.jLog().d("loginByAccessToken:onCommandExecFailure,PlatformResult=" + platformResult);
                if (mOnSearchCanAddVelravikDeviceListener != null) {
                    mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                }
            }
        });
    }

    /**
     * One listener at a time; setting a new one replaces the old, and while it is null every
     * callback is skipped.
     */
    private OnSearchCanAddVelravikDeviceListener mOnSearchCanAddVelravikDeviceListener;

    public void setOnSearchCanAddVelravikDevice(OnSearchCanAddVelravikDeviceListener listener) {
        mOnSearchCanAddVelravikDeviceListener = listener;
    }

    /**
     * onSearchCanAddVelravikDevice can receive null, an empty list or the addable states;
     * onBindVelravikDeviceFinish is called once for every bind result, whatever its value.
     */
    public interface OnSearchCanAddVelravikDeviceListener {
        void onSearchCanAddVelravikDevice(List<DeviceAddState> deviceAddStates);

        void onBindVelravikDeviceFinish(String deviceId, long serial, int result);
    }
}
