/*
 * Requests IrData entries for the ids held in rids and wraps the returned list in an IrDataList
 * through its setter. An empty lanCode is filled from the SDK context's language before sending,
 * and that value persists in the field for later calls. Signing is added by SeldeNoBaseRequest.
 */
package com.seldeno.api;

import android.text.TextUtils;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.IrDataList;
import com.seldeno.b.LanguageCode;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RequiredParam;

import java.util.List;

@HttpMethod("GET")
public class GetMKeys extends SeldeNoBaseRequest<List<IrData>> {
    /**
     * Fixed value of the required parameter m, never reassigned.
     */
    @RequiredParam("m")
    private String m = "getMKeys";
    /**
     * Held as one String exactly as given to setRids; nothing in this class splits or checks it.
     */
    @RequiredParam("rids")
    private String rids;
    @OptionalParam("lanCode")
    private String lanCode;

    public void request(final IRequestResult<IrDataList> callback) {
        // Null and "" both count as empty. Once filled, the field keeps the derived code for every
        // later call on this instance.
        if (TextUtils.isEmpty(lanCode)) {
            lanCode = LanguageCode.fromContext(KookongSDK.getContext());
        }
        super.request(new HttpCallBack<List<IrData>>() {
            @Override
            public void onSuccess(HttpResult<List<IrData>> result) {
                if (callback != null) {
                    IrDataList datas = new IrDataList();
                    // The list goes in through setIrDataList rather than a field assignment,
                    // unlike the other list wrappers.
                    datas.setIrDataList(result.getData());
                    callback.onSuccess("", datas);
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

    public String getRids() {
        return rids;
    }

    public void setRids(String rids) {
        this.rids = rids;
    }

    public String getLanCode() {
        return lanCode;
    }

    public void setLanCode(String lanCode) {
        this.lanCode = lanCode;
    }
}
