/*
 * Sends one synchronous JSON request to a platform endpoint and returns the parsed response
 * envelope. Transport failures, unparsable bodies and non-zero codes are all turned into thrown
 * exceptions. The host comes from a system property with a built-in default, joined with the
 * platform port and the caller's path suffix.
 */
package com.velravik.sdk.platform.service;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.base.V4BaseRequest;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.sdk.throwable.PlatformApiError;

/**
 * 第二版SDK向平台v4/v5接口发一次请求（同步），平台地址与云接口相同
 * （velravik.cms.host）；code不为0时抛出PlatformApiError
 */
public class PlatformHttp {

    public static BaseResponse send(String suffix, V4BaseRequest request) {
        // E.g. with the property unset and suffix /v5/user/airlink, the URL is the default host, a
        // colon, CMS_SERVER_PORT, then /v5/user/airlink.
        String server = System.getProperty("velravik.cms.host", "https://video-cms.example") + ":"
                + ServerPorts.CMS_SERVER_PORT + suffix;
        V4Request req = new V4Request(server);
        req.setHttpBody(new JsonBody(request));
        Response res = VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(req);
        if (!res.isSuccess()) {
            throw res.getException();
        }
        BaseResponse data = res.getObject(BaseResponse.class);
        if (data == null) {
            throw res.getException();
        }
        if (data.code != 0) {
            throw new PlatformApiError(data.code);
        }
        return data;
    }
}
