/*
 * A serializable record of four ints and a country code that converts to and from comma-joined
 * text. toString writes "spType,spId,areaId,brandId,countryCode", and setData reads that layout
 * back, so "1,2,3,4,US" restores all five fields. When the country code is unset, getCountryCode
 * falls back to "CN".
 */
package com.zenlavex.homemate.data;

import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;

public class AlloneSaveData implements Serializable {
    private int spType;

    private int spId;

    private int areaId;

    private int brandId;

    private String countryCode; // 国家代码

    /**
     * A non-static field with no transient marker, so it is serialized with each instance.
     */
    private String DEFAULT_COUNTRY = "CN";

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getSpId() {
        return spId;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public int getSpType() {
        return spType;
    }

    public void setSpType(int spType) {
        this.spType = spType;
    }

    public String getCountryCode() {
        // Only null is replaced by the default; an empty string is returned as is.
        return countryCode == null ? DEFAULT_COUNTRY : countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String toString() {
        return "" + spType + "," + spId + "," + areaId + "," + brandId + "," + countryCode;
    }

    public void setData(String company) {
        if (company != null) {
            String[] datas = company.split(",");
            // With fewer than four parts, no field is changed.
            if(datas.length >= 4) {
                // Each part that StringUtil.isNumber rejects becomes 0, so "a,2,3,4" sets spType
                // to 0 and the rest to 2, 3 and 4.
                spType = !StringUtil.isNumber(datas[0]) ? 0 : Integer.parseInt(datas[0]);
                spId = !StringUtil.isNumber(datas[1]) ? 0 : Integer.parseInt(datas[1]);
                areaId = !StringUtil.isNumber(datas[2]) ? 0 : Integer.parseInt(datas[2]);
                brandId = !StringUtil.isNumber(datas[3]) ? 0 : Integer.parseInt(datas[3]);
                // With exactly four parts, the country code comes from AlloneCache, or "CN" when
                // the cache returns null.
                if(datas.length == 4) {
                    countryCode = AlloneCache.getCountryCode() == null ? DEFAULT_COUNTRY : AlloneCache.getCountryCode();
                }
                // With five parts the fifth is taken as given. With six or more, neither branch
                // runs and the previous countryCode is kept.
                if(datas.length == 5) {
                    countryCode = datas[4];
                }
            }
        }
    }
}
