/*
 * Requests the list of IPTV remote ids for one brandId. The returned List<Integer> is wrapped in a
 * new RemoteList before reaching the callback. Signing is handled by SeldeNoBaseRequest.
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
public class GetIPTVRemoteIds extends SeldeNoBaseRequest<List<Integer>> {
    /**
     * Fixed value of the required parameter m, never reassigned.
     */
    @RequiredParam("m")
    private String m = "getIPTVRemoteIds";
    /**
     * An int that defaults to 0 until setBrandId is called.
     */
    @RequiredParam("brandId")
    private int brandId;

    public void request(final IRequestResult<RemoteList> callback) {
        super.request(new HttpCallBack<List<Integer>>() {
            @Override
            public void onSuccess(HttpResult<List<Integer>> result) {
                if (callback != null) {
                    RemoteList remoteList = new RemoteList();
                    // The id list is stored by reference, not copied; the message is always an
                    // empty string.
                    remoteList.rids = result.getData();
                    callback.onSuccess("", remoteList);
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

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }
}
