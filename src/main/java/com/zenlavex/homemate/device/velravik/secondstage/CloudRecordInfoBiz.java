/*
 * Fetches cloud-stored recordings for one device channel through the VelravikCloud SDK and reports
 * them to caller-supplied callbacks. getCloudRecordInfos first calls getDeviceServers for the
 * device and requests the record list only when that call succeeds. A failure in either step goes
 * to the same onFailed with an http or platform error text. getCloudRecordPlayInfo fetches
 * playback info for one time and passes on its first entry, and its login-status failures set a
 * flag that callers read through isLoginFail.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;
import com.velravik.video.sdk.cloud.storage.result.GetCloudRecordListResult;
import com.velravik.video.sdk.cloud.storage.result.GetCloudRecordPlayInfoResult;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.Arrays;

public class CloudRecordInfoBiz implements ICloudRecordInfoBiz {
    /**
     * Page size of a normal list request; loadOneRecord narrows it to 1.
     */
    public static final int PAGESIZE = 100;

    /**
     * Set by getCloudRecordPlayInfo on a login-status error and never cleared in this class, so it
     * stays true for the life of the instance.
     */
    private boolean loginFail = false;

    @Override
    public void getCloudRecordInfos(final String deviceId, final int channel, final long timeStamp, final GetCloudRecordInfosCallback callback,
                                    final boolean loadOneRecord) {
        // The server lookup's result is not read; it only gates the record list request, which
        // runs inside its success handler.
        VelravikCloud.getVelravikCloud().getDeviceServers(0, Arrays.asList(deviceId), new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                // Example: loadOneRecord true asks for one record from timeStamp, false asks for
                // up to 100.
                int pageSize = loadOneRecord ? 1 : PAGESIZE;
                VelravikCloud.getVelravikCloud().getCloudRecordList(0, deviceId, channel, timeStamp, 1, pageSize, new PlatformResultHandler() {
                    @Override
                    public void onSuccess(PlatformResult res) {
                        callback.onSuccess(((GetCloudRecordListResult) res).getCloudRecordList());
                    }

                    @Override
                    public void onOtherFailure(PlatformResult res, HttpException e) {
                        callback.onFailed("http error : msg = " + e.getMessage());
                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult res, int errorCode) {

                        callback.onFailed("platform error : code = " + errorCode);
                    }
                });
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException ex) {

                callback.onFailed("http error : msg = " + ex.getMessage());
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {

                callback.onFailed("platform error : code = " + errorCode);
            }

        });
    }

    @Override
    public void getCloudRecordPlayInfo(String deviceId, int channel, long playTime, final GetCloudRecordPlayInfoCallback callback) {
        VelravikCloud.getVelravikCloud().getCloudRecordPlayInfo(0, deviceId, channel, playTime, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {

                // Only the first play info is used; an empty list is reported
                // as a failure.
                java.util.List<?> playInfoList = ((GetCloudRecordPlayInfoResult) result).getCloudRecordPlayInfoList();
                if (playInfoList.isEmpty()) {
                    callback.onFailed("play info list is empty");
                    return;
                }
                callback.onSuccess((CloudRecordPlayInfo) playInfoList.get(0));
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                // A client-side LoginStatusError here, or error code 1005 below, sets loginFail;
                // in both cases onFailed still runs and no re-login is started.
                HttpException.ExceptionType err = e.getType();
                if (err == HttpException.ExceptionType.client) {
                    HttpClientException httpClientException = (HttpClientException) e;
                    HttpClientException.ClientException subErr = httpClientException.getExceptionType();
                    if (subErr == HttpClientException.ClientException.LoginStatusError) {
                        // 登录状态无效
                        loginFail = true;
                    }
                }
                callback.onFailed("http error : msg = " + e.getMessage());
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (errorCode == 1005) {
                    // 登录状态无效
                    loginFail = true;
                }
                callback.onFailed("platform error : code = " + errorCode);
            }
        });
    }

    /**
     * Reports whether any play info request on this instance has met a login-status error.
     */
    public boolean isLoginFail() {
        return loginFail;
    }

}
