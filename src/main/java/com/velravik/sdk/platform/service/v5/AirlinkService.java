/*
 * Calls the platform's airlink endpoint in two steps. getSerialWifiInfo sends the network's ssid,
 * password and bssid and gets back an encoded string plus a check code; getDevicesInTargetWifi
 * later sends that check code to list device ids. Each call fills a request object's body, posts
 * it through PlatformHttp on the io scheduler, and ends with whatever exception PlatformHttp
 * throws on failure. Both steps share one path, and the command name set in each request's
 * constructor tells them apart.
 */
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.result.v5.airlink.GetSerialWifiInfoResult;
import com.velravik.sdk.platform.result.v5.airlink.GetWifiDevicesResult;
import com.velravik.sdk.platform.service.PlatformHttp;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.V4BaseRequest;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * v5一键配网服务：由平台把wifi信息编码成Airlink要发送的串并给出校验码，
 * 再凭校验码查询已连入该wifi的设备
 */
public class AirlinkService {
    private static final String SUFFIX = "/v5/user/airlink";
    private static final AirlinkService service = new AirlinkService();

    public static AirlinkService getService() {
        return service;
    }

    public Observable<GetSerialWifiInfoResult> getSerialWifiInfo(final int requestId, final String account, final String language,
            final String ssid, final String password, final int[] bssid) {
        return Observable.fromCallable(new Callable<GetSerialWifiInfoResult>() {
            @Override
            public GetSerialWifiInfoResult call() {
                SerialWifiInfoRequest request = new SerialWifiInfoRequest(requestId);
                request.body.account = account;
                request.body.language = language;
                request.body.ssid = ssid;
                request.body.password = password;
                request.body.bssid = bssid;
                // A response with no body gives a result with both fields null rather than an
                // error, so callers must check before using the check code.
                SerialWifiInfoBody body = PlatformHttp.send(SUFFIX, request).getBody(SerialWifiInfoBody.class);
                return new GetSerialWifiInfoResult(requestId, body == null ? null : body.serial_wifi_info,
                        body == null ? null : body.check_code);
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<GetWifiDevicesResult> getDevicesInTargetWifi(final int requestId, final String account, final String checkCode) {
        return Observable.fromCallable(new Callable<GetWifiDevicesResult>() {
            @Override
            public GetWifiDevicesResult call() {
                WifiDevicesRequest request = new WifiDevicesRequest(requestId);
                request.body.account = account;
                request.body.check_code = checkCode;
                BaseResponse data = PlatformHttp.send(SUFFIX, request);
                WifiDevicesBody body = data.getBody(WifiDevicesBody.class);
                // A missing body yields a null device id list, which callers should tell apart
                // from an empty list returned by the platform.
                return new GetWifiDevicesResult(requestId, body == null ? null : body.device_ids);
            }
        }).subscribeOn(Schedulers.io());
    }

    static class SerialWifiInfoRequest extends V4BaseRequest {
        Body body = new Body();

        SerialWifiInfoRequest(int requestId) {
            // The command name passed to the base request is what separates this call from
            // GetDevicesInTargetWifi on the shared path.
            super("GetSerialWifiInfo", requestId);
        }

        static class Body {
            String account;
            String language;
            String ssid;
            String password;
            int[] bssid;
        }
    }

    static class SerialWifiInfoBody {
        String serial_wifi_info;
        String check_code;
    }

    static class WifiDevicesRequest extends V4BaseRequest {
        Body body = new Body();

        WifiDevicesRequest(int requestId) {
            super("GetDevicesInTargetWifi", requestId);
        }

        static class Body {
            String account;
            String check_code;
        }
    }

    /**
     * Response shape for the second step: only the list of device ids joined to the target wifi.
     */
    static class WifiDevicesBody {
        List<String> device_ids;
    }
}
