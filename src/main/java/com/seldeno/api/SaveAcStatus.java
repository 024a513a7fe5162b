/*
 * Sends a status string for one deviceId and hands the returned String payload to the callback as
 * is, without parsing it. Both parameters are annotated as required. Signing fields are added by
 * SeldeNoBaseRequest.
 */
package com.seldeno.api;

import com.hzy.tvmao.interf.IRequestResult;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.RequiredParam;

@HttpMethod("GET")
public class SaveAcStatus extends SeldeNoBaseRequest<String> {
    /**
     * Fixed value of the required parameter m, never reassigned.
     */
    @RequiredParam("m")
    private String m = "saveAcStatus";
    @RequiredParam("deviceId")
    private String deviceId;
    /**
     * Taken as an opaque String from setStatus; the caller must format it, since nothing here
     * encodes or checks it.
     */
    @RequiredParam("status")
    private String status;

    public void request(final IRequestResult<String> callback) {
        super.request(new HttpCallBack<String>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (callback != null) {
                    // The raw String payload is passed on; the message is always an empty string.
                    callback.onSuccess("", result.getData());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
