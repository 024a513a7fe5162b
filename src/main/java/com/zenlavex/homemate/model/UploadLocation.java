/*
 * Uploads the user's location and time-zone offsets to an HTTP endpoint as a Volley GET request
 * and hands the server's errorCode and errorMessage to the abstract onUploadLoactionResult.
 * startUploadLoaction builds the full query URL, adding the current family id from FamilyManager,
 * and passes it to uploadLoaction, which escapes spaces, logs the URL with the token masked and
 * queues the request.
 */
package com.zenlavex.homemate.model;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传经纬度
 */
public abstract class UploadLocation {

    private static final String TAG = UploadLocation.class.getSimpleName();

    /**
     * Values are concatenated without encoding; only spaces are escaped later, in uploadLoaction.
     */
    public void startUploadLoaction(String userName, String token, String longitude, String latotide, String country, String state, String city, int timeOffset, int zoneOffset) {
        String strUrl = "https://api.vendor.example/uploadIocation/uploadLocation" + "?userName=" + userName
                + "&token=" + token + "&longitude=" + longitude + "&latotide=" + latotide
                + "&country=" + country + "&familyId=" + FamilyManager.getCurrentFamilyId() + "&city=" + city + "&state=" + state + "&timeOffset=" + timeOffset + "&zoneOffset=" + zoneOffset;
        uploadLoaction(strUrl);
    }

    public void uploadLoaction(String strUrl) {
        if (!TextUtils.isEmpty(strUrl)) {
            // Example: city "New York" becomes "New%20York"; other reserved characters are left
            // unchanged.
            strUrl = strUrl.replaceAll(" ", "%20");//防止url里面有空格
        }
        // 日志中隐藏token
        MyLogger.kLog().d("url:" + (strUrl == null ? null : strUrl.replaceAll("token=[^&]*", "token=***")));
        JsonObjectRequest req = new JsonObjectRequest(strUrl,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null response produces no callback at all.
                if (response != null) {
                    int errorCode = ErrorCode.FAIL;
                    String errorMessage = null;
                    // getInt and getString throw when a key is missing; whichever read did not
                    // succeed keeps its default, so errorCode stays FAIL or errorMessage stays
                    // null.
                    try {
                        errorCode = response.getInt("errorCode");
                        errorMessage = response.getString("errorMessage");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                    onUploadLoactionResult(errorCode, errorMessage);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyLogger.commLog().e("onFailure()-获取城市id失败");
                onUploadLoactionResult(ErrorCode.FAIL, "");
            }
        });

        // 20-second timeout, no retries, backoff multiplier 1.
        req.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 1f));
        // 加入请求队列中
        ViHomeApplication.getInstance().addToRequestQueue(req);
    }


    /**
     * 上传经纬度返回码
     */
    public abstract void onUploadLoactionResult(int errorCode, String errorMessage);
}
