/*
 * Requests the country list, filling lanCode from the SDK context's language when it is empty. The
 * returned List<CountryInfo> is handed to the callback without wrapping. The filled-in lanCode
 * persists in the field, so later calls on the same instance reuse it.
 */
package com.seldeno.api;

import android.text.TextUtils;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.CountryInfo;
import com.seldeno.b.LanguageCode;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RequiredParam;

import java.util.List;

@HttpMethod("GET")
public class GetCountry extends SeldeNoBaseRequest<List<CountryInfo>> {
    /**
     * Fixed value of the required parameter m, never reassigned.
     */
    @RequiredParam("m")
    private String m = "getCountry";
    @OptionalParam("lanCode")
    private String lanCode;

    public void request(final IRequestResult<List<CountryInfo>> callback) {
        // Null and "" both count as empty. The derived code overwrites the field, so it is
        // computed at most once per instance unless it is reset through setLanCode.
        if (TextUtils.isEmpty(lanCode)) {
            lanCode = LanguageCode.fromContext(KookongSDK.getContext());
        }
        super.request(new HttpCallBack<List<CountryInfo>>() {
            @Override
            public void onSuccess(HttpResult<List<CountryInfo>> result) {
                if (callback != null) {
                    // The list is passed as received, not copied; the message is always an empty
                    // string.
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

    public String getLanCode() {
        return lanCode;
    }

    public void setLanCode(String lanCode) {
        this.lanCode = lanCode;
    }
}
