/*
 * Requests a brand list for deviceType, wraps the returned List<BrandList.Brand> in a new
 * BrandList, and hands it to the callback. If lanCode is empty, it is filled from the language of
 * the SDK context before sending. That derived value stays in the field for later calls on the
 * same instance.
 */
package com.seldeno.api;

import android.text.TextUtils;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.BrandList;
import com.seldeno.b.LanguageCode;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RequiredParam;

import java.util.List;

@HttpMethod("GET")
public class GetBrands extends SeldeNoBaseRequest<List<BrandList.Brand>> {
    /**
     * Fixed value of the required parameter m, never reassigned.
     */
    @RequiredParam("m")
    private String m = "getBrands";
    /**
     * An int, so it is sent as 0 if setDeviceType is never called.
     */
    @RequiredParam("deviceType")
    private int deviceType;
    @OptionalParam("countryCode")
    private String countryCode;
    @OptionalParam("lanCode")
    private String lanCode;

    public void request(final IRequestResult<BrandList> callback) {
        // TextUtils.isEmpty treats both null and "" as empty. The derived code is written into the
        // field, so a reused instance keeps it and does not derive it again, even if the context
        // language changes.
        if (TextUtils.isEmpty(lanCode)) {
            lanCode = LanguageCode.fromContext(KookongSDK.getContext());
        }
        super.request(new HttpCallBack<List<BrandList.Brand>>() {
            @Override
            public void onSuccess(HttpResult<List<BrandList.Brand>> result) {
                if (callback != null) {
                    BrandList brandList = new BrandList();
                    // The list reference is assigned directly, not copied.
                    brandList.brandList = result.getData();
                    callback.onSuccess("", brandList);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // The error code and message are forwarded unchanged.
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLanCode() {
        return lanCode;
    }

    public void setLanCode(String lanCode) {
        this.lanCode = lanCode;
    }
}
