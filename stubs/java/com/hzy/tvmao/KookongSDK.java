// Stand-in for the Kookong IR SDK (com.hzy.tvmao.KookongSDK, not served by Maven Central).
// As in the SDK, the queries go to the vendor's IR code server through the request classes of
// com.seldeno.api (signed with the app key given to init), which call back on the main thread;
// the IR server's address is the setting of com.zenlavex.common.http.BaseHttpRequest. The channel
// table is held here.
package com.hzy.tvmao;

import android.content.Context;
import android.text.TextUtils;

import com.hzy.tvmao.interf.IRequestResult;
import com.hzy.tvmao.model.db.bean.ChannelInfo;
import com.seldeno.api.GetBrands;
import com.seldeno.api.GetCity;
import com.seldeno.api.GetIPTVBrandList;
import com.seldeno.api.GetIPTVRemoteIds;
import com.seldeno.api.GetMKeys;
import com.seldeno.api.GetRemoteIds;
import com.seldeno.api.GetSPList;
import com.seldeno.api.GetSTBRemoteIds;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.data.IrDataList;
import com.seldeno.app.data.RemoteList;
import com.seldeno.app.data.SpList;
import com.seldeno.app.data.StbList;

public class KookongSDK {
    private static final String SOURCE = "android";
    private static Context sContext;
    private static String sAppKey;

    /** Registers the app key; false when the context or key is missing. */
    public static boolean init(Context context, String appKey) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            return false;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppKey = appKey;
        return true;
    }

    public static String getAPPID() {
        return sContext == null ? "" : sContext.getPackageName();
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getSource() {
        return SOURCE;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void getBrandListFromNet(int deviceType, String countryCode, IRequestResult<BrandList> result) {
        GetBrands request = new GetBrands();
        request.setDeviceType(deviceType);
        request.setCountryCode(countryCode);
        request.request(result);
    }

    public static void getAllRemoteIds(int deviceType, int brandId, String countryCode, IRequestResult<RemoteList> result) {
        GetRemoteIds request = new GetRemoteIds();
        request.setDeviceType(deviceType);
        request.setBrandId(brandId);
        request.setCountryCode(countryCode);
        request.request(result);
    }

    /** Set-top boxes: of an IPTV brand when one is given, else of the operator of the area. */
    public static void getAllRemoteIds(int deviceType, int brandId, int spId, int areaId, IRequestResult<RemoteList> result) {
        if (brandId > 0) {
            GetIPTVRemoteIds request = new GetIPTVRemoteIds();
            request.setBrandId(brandId);
            request.request(result);
        } else {
            GetSTBRemoteIds request = new GetSTBRemoteIds();
            request.setSpId(spId);
            request.setCityId(areaId);
            request.request(result);
        }
    }

    public static void getAreaId(String province, String city, String subCity, IRequestResult<Integer> result) {
        GetCity request = new GetCity();
        request.setProvince(province);
        request.setCity(city);
        request.setArea(TextUtils.isEmpty(subCity) ? null : subCity);
        request.request(result);
    }

    public static void getOperaters(int areaId, IRequestResult<SpList> result) {
        GetSPList request = new GetSPList();
        request.setCityId(areaId);
        request.request(result);
    }

    public static void getIPTV(int spId, IRequestResult<StbList> result) {
        GetIPTVBrandList request = new GetIPTVBrandList();
        request.setSpId(spId);
        request.request(result);
    }

    /** IR data of the comma separated remote ids. */
    public static void getIRDataById(String rids, int deviceType, IRequestResult<IrDataList> result) {
        GetMKeys request = new GetMKeys();
        request.setRids(rids);
        request.request(result);
    }

    public static void getIRDataById(String rids, int deviceType, Object param, IRequestResult<IrDataList> result) {
        getIRDataById(rids, deviceType, result);
    }

    /** A channel of the channel table, null for an unknown one. */
    public static ChannelInfo getChannelInfo(int channelId, String countryId, int isHd) {
        if (channelId <= 0) {
            return null;
        }
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.channelId = channelId;
        channelInfo.countryId = countryId;
        channelInfo.isHd = (short) isHd;
        channelInfo.name = "CH" + channelId + (isHd == 1 ? " HD" : "");
        channelInfo.logo = "";
        channelInfo.llogo = "";
        channelInfo.pulse = channelId;
        return channelInfo;
    }
}
