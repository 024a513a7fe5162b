/*
 * Looks up location data by province, city and optional area, with two ways to read the same GET
 * response. requestCity hands back the whole City object. request reduces the response to a single
 * int id. Both go through SeldeNoBaseRequest, which signs the call before sending.
 */
package com.seldeno.api;

import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.City;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RequiredParam;

@HttpMethod("GET")
public class GetCity extends SeldeNoBaseRequest<City> {
    /**
     * Fixed value of the required parameter m, never reassigned.
     */
    @RequiredParam("m")
    private String m = "getCity";
    @RequiredParam("province")
    private String province;
    @RequiredParam("city")
    private String city;
    /**
     * The only optional location field; province and city are annotated as required.
     */
    @OptionalParam("area")
    private String area;

    /**
     * Passes result.getData() straight through without the null check that request performs.
     */
    public void requestCity(final IRequestResult<City> callback) {
        super.request(new HttpCallBack<City>() {
            @Override
            public void onSuccess(HttpResult<City> result) {
                if (callback != null) {
                    City data = result.getData();
                    callback.onSuccess("", data);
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

    /**
     * Delivers an Integer, not a City; the message argument is always an empty string.
     */
    public void request(final IRequestResult<Integer> callback) {
        super.request(new HttpCallBack<City>() {
            @Override
            public void onSuccess(HttpResult<City> result) {
                if (callback != null) {
                    City data = result.getData();
                    int cityId = -1;
                    if (data != null) {
                        // areaId wins only when positive; otherwise cityId is used. Example:
                        // areaId 0 and cityId 101 gives 101, while areaId 205 gives 205. If there
                        // is no data, -1 is reported; a zero or negative cityId is passed on as it
                        // is.
                        cityId = data.areaId > 0 ? data.areaId : data.cityId;
                    }
                    callback.onSuccess("", cityId);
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
