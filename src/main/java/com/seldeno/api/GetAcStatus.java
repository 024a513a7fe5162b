/*
 * Sends a GET request through SeldeNoBaseRequest, which adds the signing fields first. The raw
 * String payload is parsed with GsonManager into an ACStateV2 and passed to the caller's
 * IRequestResult. Set rid and/or deviceId before calling request; both are optional parameters.
 */
package com.seldeno.api;

import com.hzy.tvmao.interf.IRequestResult;
import com.hzy.tvmao.ir.ac.ACStateV2;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RequiredParam;
import com.zenlavex.homemate.common.util.GsonManager;

@HttpMethod("GET")
public class GetAcStatus extends SeldeNoBaseRequest<String> {
    /**
     * Fixed value of the required parameter m, the same for every instance and never reassigned.
     */
    @RequiredParam("m")
    private String m = "getAcStatus";
    @OptionalParam("rid")
    private String rid;
    @OptionalParam("deviceId")
    private String deviceId;

    /**
     * A null callback is allowed: super.request is still called and the outcome is simply dropped.
     */
    public void request(final IRequestResult<ACStateV2> callback) {
        super.request(new HttpCallBack<String>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (callback != null) {
                    String data = result.getData();
                    // Parsing runs inside onSuccess, and any exception it throws is not caught
                    // here. The message handed on is always an empty string.
                    ACStateV2 acStateV2 = GsonManager.getInstance().fromJson(data, ACStateV2.class);
                    callback.onSuccess("", acStateV2);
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

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
