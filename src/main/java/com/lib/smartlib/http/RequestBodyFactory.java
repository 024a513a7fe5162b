package com.lib.smartlib.http;

import com.lib.smartlib.util.Md5Util;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 请求包体：the JSON body, and the app's identity in form fields when a file goes with it. The
 * identity headers (cid, appKey, timestamp, sign) are added by HttpClientManager2.
 */
public class RequestBodyFactory {
    public static String cid;
    public static String appKey;
    public static String appSecret;
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody create(String jsonStr) {
        return RequestBody.create(JSON, jsonStr == null ? "" : jsonStr);
    }

    public static RequestBody create(String jsonStr, File file, String filePostName, String formMediaType) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("data", jsonStr == null ? "" : jsonStr);
        if (file != null && file.exists()) {
            builder.addFormDataPart(filePostName, file.getName(), RequestBody.create(MediaType.parse(formMediaType), file));
        }
        return builder.build();
    }

    /** sign = MD5(appKey + cid + timestamp + appSecret) */
    static String sign(String timestamp) {
        return Md5Util.md5(nz(appKey) + nz(cid) + timestamp + nz(appSecret));
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
