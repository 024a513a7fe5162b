/*
 * Requests the list of service providers for one cityId. The returned List<SpList.Sp> is wrapped
 * in a new SpList before it reaches the callback. Signing is added by SeldeNoBaseRequest.
 */
package com.seldeno.api;

import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.SpList;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.RequiredParam;

import java.util.List;

@HttpMethod("GET")
public class GetSPList extends SeldeNoBaseRequest<List<SpList.Sp>> {
    /**
     * Fixed value of the required parameter m, never reassigned.
     */
    @RequiredParam("m")
    private String m = "getSPList";
    /**
     * An int that defaults to 0 until setCityId is called.
     */
    @RequiredParam("cityId")
    private int cityId;

    public void request(final IRequestResult<SpList> callback) {
        super.request(new HttpCallBack<List<SpList.Sp>>() {
            @Override
            public void onSuccess(HttpResult<List<SpList.Sp>> result) {
                if (callback != null) {
                    SpList spList = new SpList();
                    // The list is assigned by reference; the message is always an empty string.
                    spList.spList = result.getData();
                    callback.onSuccess("", spList);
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

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
