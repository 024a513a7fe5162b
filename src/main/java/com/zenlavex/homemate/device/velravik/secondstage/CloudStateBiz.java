/*
 * Fetches Velravik cloud storage state and cloud service info for camera devices, and re-logs in
 * and retries when a request fails for login reasons. The two public queries each send one SDK
 * request and report to the handler passed in. On a login-type failure they ask VelravikLoginBiz
 * for a fresh token instead of failing. This object is that helper's callback, so login results
 * arrive in the LoginVelravikCallBack methods here, which re-run opereateGetCloud with the stored
 * device lists and callbacks. Because of that, the device lists and callbacks must be set before
 * any retry can reach the caller.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.content.Context;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.cloud.storage.entity.DeviceChannel;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetCloudStateResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.camera.velravik.VelravikLoginBiz;
import com.zenlavex.homemate.camera.velravik.LoginVelravikCallBack;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Two separate counters limit token refreshes, one for state requests and one for info requests,
 * so one kind of request cannot use up the other's retries.
 */
public class CloudStateBiz implements ICloudStateBiz, LoginVelravikCallBack {

    public static final int GET_DEVICE_CLOUD_STATE = 1;
    public static final int GET_DEVICE_CLOUD_INFO = 2;

    /**
     * Counts token refreshes set off by state-request failures; a refresh is asked for only while
     * this is below 2. From 0: first failure makes it 1 and refreshes, second makes it 2 and
     * refreshes, third calls onFailed. It is only reset through its setter.
     */
    private int getCloudStateCount = 0;//登录大拿请求云服务次数

    /**
     * The same limit of two refreshes, for info requests.
     */
    private int getCloutInfoCount = 0;

    private VelravikLoginBiz mVelravikLoginBiz;

    /**
     * 获取云服务信息设备
     */
    private List<String> getCloudInfoDevices;

    /**
     * 获取云服务状态设备
     */
    private List<String> getCloudStateDevices;

    private GetCloudStateCallback mGetCloudStateCallback;

    private GetCloudInfoCallback mGetCloudInfoCallback;


    /**
     * The login helper gets this object as its callback, which closes the retry loop described
     * above.
     */
    public CloudStateBiz(Context context) {
        mVelravikLoginBiz = new VelravikLoginBiz(this, context);
    }

    /**
     * Replaces both stored lists with new one-element lists holding the same id, so a retry after
     * login queries only this device, for info and for state.
     */
    public void setGetCloudInfoDevices(String deviceId) {
        getCloudInfoDevices = new ArrayList<>();
        getCloudStateDevices = new ArrayList<>();
        getCloudInfoDevices.add(deviceId);
        getCloudStateDevices.add(deviceId);
    }

    public void setGetCloudStateCallback(GetCloudStateCallback getCloudStateCallback) {
        mGetCloudStateCallback = getCloudStateCallback;
    }

    public void setGetCloudInfoCallback(GetCloudInfoCallback getCloudInfoCallback) {
        mGetCloudInfoCallback = getCloudInfoCallback;
    }

    public void setGetCloudStateCount(int getCloudStateCount){
        this.getCloudStateCount = getCloudStateCount;
    }

    public void setGetCloutInfoCount(int getCloutInfoCount){
        this.getCloutInfoCount = getCloutInfoCount;
    }

    /**
     * Passes 0 to the login helper whatever value is given.
     */
    public void setLoginCount(int loginCount){
        if (mVelravikLoginBiz != null){
            mVelravikLoginBiz.setLoginCount(0);
        }
    }

    @Override
    public void getDeviceCloudStates(List<String> deviceIds, final GetCloudStateCallback handler) {
        if (deviceIds == null && handler != null) {
            handler.onFailed(" velravik deviceId is null");
        } else {
            // Each device is queried on channel 1; an empty or null list still sends a request
            // with no channels.
            List<DeviceChannel> list = new ArrayList<>();
            if (!CollectionUtils.isEmpty(deviceIds)) {
                for (String devId : deviceIds) {
                    DeviceChannel channel = new DeviceChannel(devId, 1);
                    list.add(channel);
                }
            }

            // The anonymous handler reads getCloudStateCount and mVelravikLoginBiz from this
            // object, so a retry from any caller shares the same limit.
            VelravikCloud.getVelravikCloud().getCloudState(1, list, new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult platformResult) {
                    handler.onSuccess(((GetCloudStateResult) platformResult).getCloudStates());
                }

                @Override
                public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                    // A retry does not report to this handler; the re-run query reports to
                    // mGetCloudStateCallback. If that was never set, the retried result reaches no
                    // one.
                    if (mVelravikLoginBiz.isLoginException(e) && getCloudStateCount < 2) {
                        getCloudStateCount++;
                        mVelravikLoginBiz.getVelravikAccessToken();
                    } else {
                        handler.onFailed("http error : msg = " + e.getMessage());
                    }
                }

                @Override
                public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
                    // Error code 1005 is handled the same way as a login exception: it triggers a
                    // token refresh while the limit allows.
                    if (errorCode == 1005 && getCloudStateCount < 2) {
                        getCloudStateCount++;
                        mVelravikLoginBiz.getVelravikAccessToken();
                    } else {
                        handler.onFailed("platform error : code = " + errorCode);
                    }
                }
            });
        }
    }

    @Override
    public void getDeviceCloudInfos(List<String> deviceIds, final GetCloudInfoCallback handler) {
        if (deviceIds == null && handler != null) {
            handler.onFailed("velravik deviceId is null ");
            return;
        }
        // Builds a channel list the same length as deviceIds, all set to 1. Three ids give [1, 1,
        // 1], which the SDK call pairs with the ids by position.
        List<Integer> channels = new ArrayList<>();
        if (!CollectionUtils.isEmpty(deviceIds)) {
            for (int i = 0; i < deviceIds.size(); i++) {
                channels.add(1);
            }
        }
        VelravikCloud.getVelravikCloud().getUserCloudInfo(1, ServiceType.IPCAM, deviceIds, channels, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                handler.onSuccess(((GetUserCloudInfoResult) platformResult).getUserCloudInfoList());
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                // Uses getCloutInfoCount, not the state counter, so info retries are limited on
                // their own.
                if (mVelravikLoginBiz.isLoginException(e) && getCloutInfoCount < 2) {
                    getCloutInfoCount++;
                    mVelravikLoginBiz.getVelravikAccessToken();
                } else {
                    handler.onFailed("http error : msg = " + e.getMessage());
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
                if (errorCode == 1005 && getCloutInfoCount < 2 ) {
                    getCloutInfoCount++;
                    mVelravikLoginBiz.getVelravikAccessToken();
                } else {
                    handler.onFailed("platform error : code = " + errorCode);
                }
            }
        });
    }

    @Override
    public void getTokenFail() {
        opereateGetCloud();
    }

    @Override
    public void loginVelravikSuccess() {
        // The service helper is given a callback that ignores all four results. It is used only to
        // set up the cloud service with the new session before the queries run again.
        DeviceCloudServiceBiz mDeviceCloudServiceBiz = new DeviceCloudServiceBiz(new GetDeviceCloudInfoCallBack() {
            @Override
            public void getCloudInfoSuccess(CloudStateInfo cloudStateInfo) {

            }

            @Override
            public void getUserCloudInfoSuccess(UserCloudInfo userCloudInfo) {

            }

            @Override
            public void getDevicecloudInfoFail(String errorMsg) {

            }

            @Override
            public void getUserCloudInfoFail(String errorMsg) {

            }
        });

        mDeviceCloudServiceBiz.initCloudService(Velravik.getSession());
        opereateGetCloud();
    }

    @Override
    public void loginVelravikFail() {
        opereateGetCloud();
    }

    /**
     * Each callback that has been set is failed with an empty message.
     */
    @Override
    public void loginCountOut() {
        MyLogger.wlog().w(" 登录大拿服务器次数过多，提示登录失败");
        if (mGetCloudStateCallback != null) {
            mGetCloudStateCallback.onFailed("");
        }
        if (mGetCloudInfoCallback != null) {
            mGetCloudInfoCallback.onFailed("");
        }
    }

    /**
     * Info is queried before state, each with its own device list and callback, and only when
     * that callback has been set.
     */
    private void opereateGetCloud() {
        if (mGetCloudInfoCallback != null) {
            getDeviceCloudInfos(getCloudInfoDevices, mGetCloudInfoCallback);
        }
        if (mGetCloudStateCallback != null) {
            getDeviceCloudStates(getCloudStateDevices, mGetCloudStateCallback);
        }
    }

}
