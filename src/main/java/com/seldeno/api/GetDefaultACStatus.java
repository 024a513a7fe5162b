/*
 * Requests the default ACStateV2 for an optional rid through SeldeNoBaseRequest. The String
 * payload is parsed with GsonManager before it reaches the callback. The flow is the same as
 * GetAcStatus, minus the deviceId parameter.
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
public class GetDefaultACStatus extends SeldeNoBaseRequest<String> {
    /**
     * Fixed value of the required parameter m, never reassigned.
     */
    @RequiredParam("m")
    private String m = "getAcDefaultStatus";
    @OptionalParam("rid")
    private String rid;

    public void request(final IRequestResult<ACStateV2> callback) {
        super.request(new HttpCallBack<String>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (callback != null) {
                    String data = result.getData();
                    // Parsing happens inside onSuccess, and any exception it raises is not caught
                    // here. A null callback skips parsing entirely.
                    ACStateV2 r = GsonManager.getInstance().fromJson(data, ACStateV2.class);
                    callback.onSuccess("", r);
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
}
