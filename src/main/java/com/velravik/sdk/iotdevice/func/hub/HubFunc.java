/*
 * Provides hub commands once installed on a device whose product types include HUB.
 * deleteSubDevice defers its work until subscription and checks that install ran and that a
 * session exists. It then builds a HubDevice for the installed id and sends the delete. The
 * platform reply is mapped into a result that echoes the request id and the sub-device id.
 */
package com.velravik.sdk.iotdevice.func.hub;

import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.hub.result.DeleteSubDeviceResult;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.service.v5.ResultSubscriber;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.ProductType;
import com.velravik.video.sdk.platform.device.hub.HubDevice;
import com.velravik.video.sdk.platform.entity.Session;

import rx.Observable;
import rx.Subscriber;

/**
 * 中继（hub）的功能：删除挂在中继下的子设备。命令经平台的IotRunCmd发给中继
 */
public class HubFunc extends BaseFunc {

    @Override
    protected boolean isSupport(Device device) {
        // A null product type list counts as unsupported instead of throwing.
        return device.getProductTypes() != null && device.getProductTypes().contains(ProductType.HUB);
    }

    public Observable<DeleteSubDeviceResult> deleteSubDevice(final int requestId, final String subDeviceId) {
        return Observable.create(new Observable.OnSubscribe<DeleteSubDeviceResult>() {
            @Override
            public void call(Subscriber<? super DeleteSubDeviceResult> subscriber) {
                // install was never called or it failed, so there is no device to address.
                if (device == null) {
                    subscriber.onError(new IllegalStateException("HubFunc not installed"));
                    return;
                }
                // Without a logged-in session the request cannot be sent, so the stream fails with
                // a login status error.
                if (Session.getSession() == null) {
                    subscriber.onError(new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                    return;
                }
                HubDevice hub = new HubDevice();
                hub.setDeviceId(device.getDeviceId());
                hub.setIsHubDevice(true);
                hub.deleteSubDevice(requestId, subDeviceId, new ResultSubscriber<DeleteSubDeviceResult>(subscriber) {
                    @Override
                    protected DeleteSubDeviceResult map(PlatformResult result) {
                        // The platform reply's content is not read; the result only echoes the
                        // inputs.
                        return new DeleteSubDeviceResult(requestId, subDeviceId);
                    }
                });
            }
        });
    }
}
