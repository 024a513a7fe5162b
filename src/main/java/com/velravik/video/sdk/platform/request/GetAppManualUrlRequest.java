/*
 * Builds a "GetAppManualUrl" request asking for one result (page 1, size 1) about the given app
 * type and version.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.Velravik;

import java.util.Locale;

public class GetAppManualUrlRequest extends BaseVideoRequest {
    public GetAppManualUrlRequest(int requestId, AppType appType, String appVersion) {
        super("GetAppManualUrl", requestId, 1, 1);
        // core_code and app_core come from the Velravik SDK configuration, not from the caller.
        body.core_code = Velravik.getManufactureCode();
        body.app_type = appType.getNum();
        body.app_core = Velravik.getApiType().getNum();
        body.app_version = appVersion;
        // The language comes from the JVM default locale, such as "en", read once when the request
        // is built.
        body.app_lang = Locale.getDefault().getLanguage();
    }

    /**
     * This field is declared below the constructor, but Java runs field initializers before the
     * constructor body, so body is already set there.
     */
    private Body body = new Body();

    class Body {
        String core_code;
        int app_type;
        int app_core;
        String app_version;
        String app_lang;
    }
}
