/*
 * Finds families through gateways on the local network. searchFamily always creates the LAN
 * helper; on Wi-Fi it creates the gateway search, whose onSearch collects the uids of the gateways
 * found and hands them to the LAN helper. The LAN helper sends found families or failure codes to
 * the listener. Off Wi-Fi it reports an error at once instead. Both helpers are created lazily and
 * reused by later calls, and stopSearchFamily stops whichever of them exist.
 */
package com.zenlavex.homemate.model.family;

import android.content.Context;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchFamily {

    /**
     * Used for the network checks and for creating the gateway search.
     */
    private Context mContext;
    private SearchGateway mSearchGateway;
    private SearchFamilyInLAN mSearchFamilyInLAN;

    private OnSearchFamilyListener mOnSearchFamilyListener;


    public SearchFamily(Context context) {
        mContext = context;

    }

    public void searchFamily() {
        // The LAN helper must exist first, because the gateway callback calls mSearchFamilyInLAN
        // directly.
        initSearchFamilyInLAN();
        // Off Wi-Fi, an error is reported only when a listener is set; otherwise the call does
        // nothing beyond creating the LAN helper.
        if (NetUtil.isWifi(mContext)) {
            initSearchGateway();
            mSearchGateway.search();
        } else if (mOnSearchFamilyListener != null) {
            // 316: not on wifi, 319: no network at all
            int result = ErrorCode.WIFI_DISCONNECT;
            // With Wi-Fi off but another network up, the result stays WIFI_DISCONNECT.
            if (!NetUtil.isNetworkEnable(mContext)) {
                result = ErrorCode.NET_DISCONNECT;
            }
            mOnSearchFamilyListener.onSearchFail(result);
        }
    }

    public void stopSearchFamily() {
        // The null checks let this run before any search has started, or when only the LAN helper
        // exists.
        if (mSearchGateway != null) {
            mSearchGateway.stopSearch();
        }
        if (mSearchFamilyInLAN != null) {
            mSearchFamilyInLAN.stopProcessResult();
        }
    }

    private void initSearchGateway() {
        if (mSearchGateway == null) {
            // Created once and kept, so each later searchFamily reuses the same search object and
            // its callback.
            mSearchGateway = new SearchGateway(mContext) {
                @Override
                public void onSearch(List<GatewayInfo> gatewayInfos) {
                    // A null or empty result still calls searchFamily with an empty id list, so
                    // the LAN step runs either way.
                    List<String> deviceIds = new ArrayList<String>();
                    if (CollectionUtils.isNotEmpty(gatewayInfos)) {
                        for (GatewayInfo gatewayInfo : gatewayInfos) {
                            deviceIds.add(gatewayInfo.uid);
                        }
                    }
                    mSearchFamilyInLAN.searchFamily(deviceIds);
                }
            };
        }
    }

    private void initSearchFamilyInLAN() {
        if (mSearchFamilyInLAN == null) {
            // The overrides read mOnSearchFamilyListener when they are called, so a listener set
            // after creation still gets results.
            mSearchFamilyInLAN = new SearchFamilyInLAN() {
                @Override
                protected void onSearchedFamilies(List<Family> families) {
                    if (mOnSearchFamilyListener != null) {
                        mOnSearchFamilyListener.onSearchedFamilies(families);
                    }
                }

                @Override
                protected void onMainThreadFailResult(BaseEvent baseEvent) {
                    // The failure is logged and then passed to the listener as its result code.
                    MyLogger.kLog().w("Fail:" + baseEvent);
                    if (mOnSearchFamilyListener != null) {
                        mOnSearchFamilyListener.onSearchFail(baseEvent.getResult());
                    }
                }
            };
        }
    }


    /**
     * May be set before or after searchFamily; with none set, both results and failures are
     * dropped.
     */
    public void setOnSearchFamilyListener(OnSearchFamilyListener onSearchFamilyListener) {
        mOnSearchFamilyListener = onSearchFamilyListener;
    }
}
