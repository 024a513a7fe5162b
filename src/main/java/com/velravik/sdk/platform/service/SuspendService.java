/*
 * Sets a device's suspend level on the platform through the current session and reports completion
 * as an Observable. The session call is made when the Observable is subscribed, on whatever thread
 * subscribes, since no scheduler is applied. The result carries only the request id.
 */
package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.result.device.SetSuspendResult;
import com.velravik.sdk.platform.service.v5.ResultSubscriber;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.SuspendLevel;
import com.velravik.video.sdk.platform.entity.Session;

import rx.Observable;
import rx.Subscriber;

/**
 * 低功耗设备的休眠服务：在平台上设置设备的休眠级别
 */
public class SuspendService {
    private static final SuspendService service = new SuspendService();

    public static SuspendService getService() {
        return service;
    }

    public Observable<SetSuspendResult> setSuspend(final int requestId, final String deviceId, final SuspendLevel level) {
        return Observable.create(new Observable.OnSubscribe<SetSuspendResult>() {
            @Override
            public void call(Subscriber<? super SetSuspendResult> subscriber) {
                // Without a session the stream ends with a login-status error and no request is
                // made.
                Session session = Session.getSession();
                if (session == null) {
                    subscriber.onError(new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                    return;
                }
                session.setSuspendLevel(requestId, deviceId, level, new ResultSubscriber<SetSuspendResult>(subscriber) {
                    @Override
                    protected SetSuspendResult map(PlatformResult result) {
                        // The platform result is ignored; success is signalled by a result holding
                        // just requestId, followed by completion from ResultSubscriber.
                        return new SetSuspendResult(requestId);
                    }
                });
            }
        });
    }
}
