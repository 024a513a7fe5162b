package com.rich.czlylibary.manager;

import com.rich.czlylibary.bean.Result;
import com.rich.czlylibary.sdk.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 咪咕自定义歌单请求 (the other music service): the same request as HttpRequestRunner, signed in with the
 * device's token as "uid" among the parameters.
 */
public class CustomSheetRequestRunner {
    public static <T extends Result> void post(String url, Class<T> clazz, Map<String, String> params, ResultCallback<T> callback) {
        HashMap<String, String> all = new HashMap<String, String>(params == null ? new HashMap<String, String>() : params);
        String token = CzlyInit.getInstance().getToken();
        if (token != null) {
            all.put("uid", token);
        }
        HttpRequestRunner.post(url, clazz, all, callback);
    }
}
