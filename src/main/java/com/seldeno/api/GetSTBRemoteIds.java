/*
 * Requests set-top-box remote ids for a cityId and spId pair. The returned List<Integer> is
 * wrapped in a new RemoteList for the callback. Both parameters are ints, so any left unset are
 * sent as 0. Signing comes from SeldeNoBaseRequest.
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
public class GetSTBRemoteIds extends SeldeNoBaseRequest<List<Integer>> {
    /**
     * Fixed value of the required parameter m, never reassigned.
     */
    @RequiredParam("m")
    private String m = "getSTBRemoteIds";
    @RequiredParam("cityId")
    private int cityId;
    @RequiredParam("spId")
    private int spId;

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
                    // The error code and message are forwarded unchanged.
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    public int getSpId() {
        return spId;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
