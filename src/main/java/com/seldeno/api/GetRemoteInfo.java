/*
 * Requests RemoteInfo for one rid and hands the parsed object to the callback unchanged. Signing
 * fields are added by SeldeNoBaseRequest.
 */
package com.seldeno.api;

import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.RemoteInfo;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.RequiredParam;

@HttpMethod("GET")
public class GetRemoteInfo extends SeldeNoBaseRequest<RemoteInfo> {
    /**
     * Fixed value of the required parameter m, never reassigned.
     */
    @RequiredParam("m")
    private String m = "getRemoteInfo";
    /**
     * An int here, whereas the rid in GetAcStatus and GetDefaultACStatus is a String; it defaults
     * to 0.
     */
    @RequiredParam("rid")
    private int rid;

    public void request(final IRequestResult<RemoteInfo> callback) {
        super.request(new HttpCallBack<RemoteInfo>() {
            @Override
            public void onSuccess(HttpResult<RemoteInfo> result) {
                if (callback != null) {
                    // Passed on as received, with no null check; the message is always empty.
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

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }
}
