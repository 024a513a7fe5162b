/*
 * Asks DeviceCloudServiceBiz for a device's cloud recording state and turns the answer into a
 * DeviceCloudInfo for the listener. The device must be set first. Each request builds a new biz
 * object with its own anonymous callback, and the listener also serves as the Context that
 * CloudStateBiz is built with.
 */
package com.zenlavex.homemate.device.velravik.presenter;

import android.content.Context;

import com.velravik.cloud.CloudDetailState;
import com.velravik.cloud.DeviceCloudInfo;
import com.velravik.control.VideoDataType;
import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.platform.entity.Device;
import com.zenlavex.homemate.device.velravik.listener.CloudInfoListener;
import com.zenlavex.homemate.device.velravik.secondstage.CloudStateBiz;
import com.zenlavex.homemate.device.velravik.secondstage.DeviceCloudServiceBiz;
import com.zenlavex.homemate.device.velravik.secondstage.GetDeviceCloudInfoCallBack;

/**
 * 通过云存储服务查询设备的云录像状态：已开通为OPENED_NORMAL，已过期为HAS_EXPIRED，其余为NOT_OPEN
 */
public class VideoListPresenterImpl implements VideoListPresenter {

    private final CloudInfoListener mListener;
    private final VideoDataType mDataType;
    private Device mDevice;

    /**
     * @param listener 结果监听，也是查询所用的Context（页面）
     */
    public VideoListPresenterImpl(CloudInfoListener listener, VideoDataType dataType) {
        this.mListener = listener;
        this.mDataType = dataType;
    }

    @Override
    public void setDevice(Device device) {
        this.mDevice = device;
    }

    @Override
    public void requestCloudInfo() {
        // When there is no device or no device id, the error goes to the listener at once and no
        // request is made.
        if (mDevice == null || mDevice.getDeviceId() == null) {
            mListener.onCloudStateError(new IllegalStateException("no velravik device"));
            return;
        }
        // Captured as a final local so the callback tags the result with the id that was
        // requested, even if setDevice replaces mDevice in the meantime.
        final String deviceId = mDevice.getDeviceId();
        DeviceCloudServiceBiz biz = new DeviceCloudServiceBiz(new GetDeviceCloudInfoCallBack() {
            @Override
            public void getDevicecloudInfoFail(String cloudInfoFail) {
                mListener.onCloudStateError(new Exception(cloudInfoFail));
            }

            @Override
            public void getCloudInfoSuccess(CloudStateInfo cloudStateInfo) {
                DeviceCloudInfo cloudInfo = new DeviceCloudInfo();
                cloudInfo.setDeviceId(deviceId);
                // This is the default when the reported state is null or is neither OPENED nor
                // EXPIRED; for example, a null state yields NOT_OPEN.
                CloudDetailState state = CloudDetailState.NOT_OPEN;
                if (cloudStateInfo.getCloudState() != null) {
                    switch (cloudStateInfo.getCloudState()) {
                        case OPENED:
                            state = CloudDetailState.OPENED_NORMAL;
                            break;
                        case EXPIRED:
                            state = CloudDetailState.HAS_EXPIRED;
                            break;
                        default:
                            break;
                    }
                }
                cloudInfo.setCloudState(state);
                mListener.onCloudInfoResult(cloudInfo);
            }

            @Override
            public void getUserCloudInfoSuccess(UserCloudInfo userCloudInfo) {
            }

            @Override
            public void getUserCloudInfoFail(String errorMsg) {
            }
        });
        // The listener is cast to Context here, so it must be an Activity or another Context, or
        // this line throws ClassCastException.
        biz.getDeviceCloudState(deviceId, new CloudStateBiz((Context) mListener));
    }
}
