/*
 * Sends a JSON GET through the application-wide Volley queue and hands the reply or error to
 * onCallbackResponse or onCallbackErrorResponse, which subclasses override.
 */
package com.zenlavex.homemate.model.base;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.application.ViHomeApplication;

import org.json.JSONObject;

public class BaseHttpRequest {
    /**
     * 请求失效时间，单位豪秒
     */
    private static final int TIMEOUT = 10000;
    /**
     * Holds only the latest request, so after two request calls cancelRequest cancels just the
     * second.
     */
    private JsonObjectRequest mReuqest;

    /**
     * HTTP的GET请求方法
     * @param reqeustUrl 请求的url
     */
    protected void request(String reqeustUrl) {
        // A null JSON body makes this a GET.
        mReuqest = new JsonObjectRequest(reqeustUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        onCallbackResponse(response);
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                onCallbackErrorResponse(error);
            }

        });

        // Timeout 10000 ms, zero retries and backoff 1, so each request gets exactly one attempt
        // of up to ten seconds.
        mReuqest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, 1f));
        ViHomeApplication.getInstance().addToRequestQueue(mReuqest);
    }

    protected void onCallbackResponse(JSONObject response) {

    }

    protected void onCallbackErrorResponse(VolleyError error) {

    }


    /**
     * 取消请求
     */
    public void cancelRequest() {
        if (mReuqest != null) {
            mReuqest.cancel();
        }
    }


}
