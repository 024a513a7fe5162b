/*
 * Requests the IPTV brand list for one spId. The returned List<StbList.Stb> is wrapped in a new
 * StbList for the callback. Signing fields are added by SeldeNoBaseRequest before sending.
 */
package com.seldeno.api;

import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.StbList;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.RequiredParam;

import java.util.List;

@HttpMethod("GET")
public class GetIPTVBrandList extends SeldeNoBaseRequest<List<StbList.Stb>> {
    /**
     * Fixed value of the required parameter m, never reassigned.
     */
    @RequiredParam("m")
    private String m = "getIPTVBrandList";
    /**
     * An int that defaults to 0 until setSpId is called.
     */
    @RequiredParam("spId")
    private int spId;

    public void request(final IRequestResult<StbList> callback) {
        super.request(new HttpCallBack<List<StbList.Stb>>() {
            @Override
            public void onSuccess(HttpResult<List<StbList.Stb>> result) {
                if (callback != null) {
                    StbList stbList = new StbList();
                    // The data list is assigned by reference into the wrapper; the message is
                    // always an empty string.
                    stbList.stbList = result.getData();
                    callback.onSuccess("", stbList);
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

    public int getSpId() {
        return spId;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }
}
