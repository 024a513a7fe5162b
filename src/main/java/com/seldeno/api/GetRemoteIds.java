/*
 * Requests remote ids for a brand, selected by deviceType, countryCode and brandId, all annotated
 * as required. The returned List<Integer> is wrapped in a new RemoteList for the callback.
 * SeldeNoBaseRequest adds source, appId, sn and sign before the call is sent.
 */
package com.seldeno.api;

import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.RemoteList;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.RequiredParam;

import java.util.List;

@HttpMethod("GET")
public class GetRemoteIds extends SeldeNoBaseRequest<List<Integer>> {
    /**
     * Fixed value of the required parameter m, never reassigned.
     */
    @RequiredParam("m")
    private String m = "getRemoteIds";
    /**
     * The two int parameters default to 0 and countryCode to null until their setters are called.
     */
    @RequiredParam("deviceType")
    private int deviceType;
    @RequiredParam("countryCode")
    private String countryCode;
    @RequiredParam("brandId")
    private int brandId;

    public void request(final IRequestResult<RemoteList> callback) {
        super.request(new HttpCallBack<List<Integer>>() {
            @Override
            public void onSuccess(HttpResult<List<Integer>> result) {
                if (callback != null) {
                    RemoteList remoteList = new RemoteList();
                    // The id list is stored by reference; the message is always an empty string.
                    remoteList.rids = result.getData();
                    callback.onSuccess("", remoteList);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    // The error code and message are forwarded unchanged.
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }
}
