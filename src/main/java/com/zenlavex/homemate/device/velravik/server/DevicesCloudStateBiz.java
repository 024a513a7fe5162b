/*
 * Turns a list of device uids into the cloud SDK's two queries and adapts the SDK's three-way
 * result handler to the app's success and failure callbacks. On success, the generic result is
 * cast to the query's own result type and its list is passed on. HTTP and platform errors are both
 * flattened into a single message string.
 */
package com.zenlavex.homemate.device.velravik.server;

import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.DeviceChannel;
import com.velravik.video.sdk.cloud.storage.result.GetCloudStateResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.device.velravik.secondstage.GetCloudInfoCallback;
import com.zenlavex.homemate.device.velravik.secondstage.GetCloudStateCallback;
import com.zenlavex.homemate.device.velravik.secondstage.ICloudStateBiz;

import java.util.ArrayList;
import java.util.List;

public class DevicesCloudStateBiz implements ICloudStateBiz {
    @Override
    public void getDeviceCloudStates(List<String> deviceIds, final GetCloudStateCallback handler) {
        List<DeviceChannel> list = new ArrayList<>();
        for (String devId : deviceIds) {
            // Every uid is paired with the value 1, so ids [a, b] become DeviceChannel(a, 1) and
            // DeviceChannel(b, 1).
            DeviceChannel channel = new DeviceChannel(devId, 1);
            list.add(channel);
        }
        //查询设备把云的状态
        VelravikCloud.getVelravikCloud().getCloudState(1, list, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                // The list goes to the caller unchecked; the presenter does its own empty check.
                handler.onSuccess(((GetCloudStateResult) result).getCloudStates());
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                // Only the exception message reaches the callback; the result object is dropped.
                handler.onFailed("http error : msg = " + e.getMessage());
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                // Only the numeric error code is kept in the message.
                handler.onFailed("platform error : code = " + errorCode);
            }
        });
    }

    @Override
    public void getDeviceCloudInfos(List<String> deviceIds, final GetCloudInfoCallback handler) {
        List<Integer> channels = new ArrayList<>();
        // getUserCloudInfo takes a value list parallel to deviceIds, so one 1 is added per id;
        // three ids give [1, 1, 1].
        for (int i = 0; i < deviceIds.size(); i++) {
            channels.add(Integer.valueOf(1));
        }
        //查询所有设备云的信息
        VelravikCloud.getVelravikCloud().getUserCloudInfo(1, ServiceType.IPCAM, deviceIds, channels, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                handler.onSuccess(((GetUserCloudInfoResult) result).getUserCloudInfoList());
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                handler.onFailed("http error : msg = " + e.getMessage());
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                handler.onFailed("platform error : code = " + errorCode);
            }
        });
    }
}
