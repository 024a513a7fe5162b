/*
 * Fetches one page of the session's device list, covering the user's own devices and those shared
 * with them, and converts each platform device into the SDK's Device type. getDeviceList wraps the
 * session call in a cold Observable subscribed on the io scheduler. The session reports back
 * through a ResultSubscriber, whose map step builds the result, and copy converts each entry field
 * by field. With no session the Observable ends with a login-status HttpClientException and no
 * request is sent.
 */
package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.sdk.platform.service.v5.ResultSubscriber;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.ProductType;
import com.velravik.video.sdk.platform.entity.Session;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 第二版SDK的平台设备服务：会话的设备列表（自己的与分享给自己的），换成第二版的设备
 */
public class PlatformDeviceService {
    /**
     * Eagerly created single instance; the class has no other fields, so callers share nothing
     * between calls through it.
     */
    private static final PlatformDeviceService service = new PlatformDeviceService();

    public static PlatformDeviceService getService() {
        return service;
    }

    /**
     * 分页查询，page从1开始。会话查自己的与分享给自己的两张表时会等两份应答都到，
     * 而应答在主线程送达，所以查询放在后台线程
     */
    public Observable<GetDeviceListResult> getDeviceList(final int requestId, final int page, final int pageSize) {
        return Observable.create(new Observable.OnSubscribe<GetDeviceListResult>() {
            @Override
            public void call(Subscriber<? super GetDeviceListResult> subscriber) {
                // Read when the Observable is subscribed, not when it is built, so an Observable
                // created before login still sees the session that is current at subscription.
                Session session = Session.getSession();
                if (session == null) {
                    subscriber.onError(new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                    return;
                }
                // The handler emits through the caller's subscriber only while it is still
                // subscribed; requestId is carried into the result so callers can match each
                // response to its request.
                session.getDeviceList(requestId, GetType.MINE_AND_SHARE_WITH_ME, page, pageSize,
                        new ResultSubscriber<GetDeviceListResult>(subscriber) {
                            @Override
                            protected GetDeviceListResult map(PlatformResult result) {
                                com.velravik.video.sdk.platform.result.GetDeviceListResult r =
                                        (com.velravik.video.sdk.platform.result.GetDeviceListResult) result;
                                List<Device> list = new ArrayList<Device>();
                                // A null list from the platform yields an empty list rather than
                                // null, so callers can iterate without a check; the count is
                                // passed through exactly as the platform reported it.
                                if (r.getDeviceList() != null) {
                                    for (com.velravik.video.sdk.platform.entity.Device src : r.getDeviceList()) {
                                        list.add(copy(src));
                                    }
                                }
                                return new GetDeviceListResult(requestId, list, r.getCount());
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Builds a new Device field by field; only productTypes gets a fresh list here, and the other
     * values go to the setters exactly as the source's getters return them.
     */
    private static Device copy(com.velravik.video.sdk.platform.entity.Device src) {
        Device target = new Device();
        target.setDeviceId(src.getDeviceId());
        target.setAlias(src.getAlias());
        target.setSn(src.getSn());
        target.setChannelNum(src.getChannelNum());
        target.setLocation(src.getLocation());
        target.setIp(src.getIp());
        target.setOwnerAccount(src.getOwnerAccount());
        target.setOwnerAlias(src.getOwnerAlias());
        target.setGetType(src.getGetType());
        target.setOnlineType(src.getOnlineType());
        target.setCollectionType(src.getCollectionType());
        target.setShareType(src.getShareType());
        // the device list gives one product type (class_code); the cache works on the list
        List<ProductType> productTypes = new ArrayList<ProductType>();
        // The full list wins when both are set; with neither set, the target gets an empty list,
        // never null.
        if (src.getProductTypes() != null) {
            productTypes.addAll(src.getProductTypes());
        } else if (src.getProductType() != null) {
            productTypes.add(src.getProductType());
        }
        target.setProductTypes(productTypes);
        target.setSupportNetworkConfigureMethods(src.getSupportNetworkConfigureMethods());
        target.setFeatures(src.getFeatures());
        target.setHubDeviceId(src.getHubDeviceId());
        return target;
    }
}
