/*
 * The constructor captures one scan result and its options, and the callback. loginByAccessToken
 * signs in with the token and, only if that works, runs judgeDeviceBelongVelravik with the
 * captured values. The check asks the platform for extra info on that single id and calls
 * velravikScanSuccess only when a returned entry has the same id. Every error path, and a reply
 * with no match, calls velravikScanFail, so the callback must be non-null.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceOtherInfoResult;
import com.zenlavex.homemate.util.MyLogger;

import java.util.LinkedList;
import java.util.List;

/**
 * Checks that a scanned device id is known to the Velravik platform, logging in with a token first
 * if needed.
 */
public class VelravikCaptureBiz {

    private String result;
    private boolean isInclude;
    private VelravikScanCallBack mVelravikScanCallBack;
    private String model;
    private String hopeQrCode;
    private boolean isSpecial;

    public VelravikCaptureBiz(String result, boolean isInclude, String model, String hopeQrCode, boolean isSpecial, VelravikScanCallBack velravikScanCallBack) {
        this.result = result;
        this.isInclude = isInclude;
        this.model = model;
        this.hopeQrCode = hopeQrCode;
        this.isSpecial = isSpecial;
        mVelravikScanCallBack = velravikScanCallBack;
    }

    /**
     * Login success leads to the device check; both failure kinds skip the check and report
     * failure directly.
     */
    public void loginByAccessToken(String accessToken,String tokenScerect) {
        Session.loginWithTokenAuth(0, accessToken, tokenScerect, AppType.ANDROID, null, null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                MyLogger.jLog().d("loginByAccessToken:onSuccess");
                judgeDeviceBelongVelravik(result, isInclude, model, hopeQrCode, isSpecial);
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
                mVelravikScanCallBack.velravikScanFail();
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                mVelravikScanCallBack.velravikScanFail();
            }
        });
    }

    /**
     * result must be non-null, because onSuccess compares it with equals. The returned entries are
     * checked in turn and the first match ends the loop, so at most one success is reported.
     */
    public void judgeDeviceBelongVelravik(final String result, final boolean isInclude, String model, String hopeQrCode, boolean isSpecial) {
        List<String> deviceIDList = new LinkedList<>();
        deviceIDList.add(result);
        Velravik.getSession().getDeviceOtherInfo(0, deviceIDList, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                List<DeviceOtherInfo> deviceOtherInfos = ((GetDeviceOtherInfoResult) platformResult).getDeviceOtherInfos();
                for (DeviceOtherInfo deviceOtherInfo :deviceOtherInfos) {
                    if (result.equals(deviceOtherInfo.getDeviceId())) {
                        mVelravikScanCallBack.velravikScanSuccess();
                        return;
                    }
                }
                // An empty info list, or entries for other ids only, count as failure.
                mVelravikScanCallBack.velravikScanFail();

            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
                mVelravikScanCallBack.velravikScanFail();
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                mVelravikScanCallBack.velravikScanFail();

            }
        });
    }
}
