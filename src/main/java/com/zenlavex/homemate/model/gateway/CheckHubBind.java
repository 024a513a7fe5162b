/*
 * Searches the LAN for gateways and passes each search result list to a listener. check lazily
 * creates a SearchGateway whose onSearch forwards the GatewayInfo list, then starts a search.
 * cancelCheck stops that search, and the same search instance is reused by later check calls.
 */
package com.zenlavex.homemate.model.gateway;

import android.content.Context;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.List;

/**
 * 取出局域网中存在的网关
 *
 */
public class CheckHubBind {
    private SearchGateway searchGateway;
    private Context context;
    private OnCheckHubBindListener onCheckHubBindListener;

    public CheckHubBind(Context context) {
        this.context = context;
    }

    /**
     * 搜索局域网中的网关
     */
    public void check() {
        MyLogger.kLog().d();
        initSearchGateway();
        searchGateway.search();
    }

    /**
     * 取消检测
     */
    public void cancelCheck() {
        MyLogger.kLog().w("Cancel check hub bind.");
        // Calling cancelCheck before any check does nothing, because the search object does not
        // exist yet.
        if (searchGateway != null) {
            searchGateway.stopSearch();
        }
    }

    private void initSearchGateway() {
        // The search is created only once, so repeated check calls reuse one SearchGateway.
        if (searchGateway == null) {
            searchGateway = new SearchGateway(context) {
                @Override
                public void onSearch(List<GatewayInfo> gatewayInfos) {
                    // The listener is read when each result arrives, so it can be set before or
                    // after check.
                    if (onCheckHubBindListener != null) {
                        onCheckHubBindListener.onLocalHubs(gatewayInfos);
                    }
                }
            };
        }
    }

    /**
     * 设置局域网网关搜索结果回调
     *
     * @param onCheckHubBindListener
     */
    public void setOnCheckHubBindListener(OnCheckHubBindListener onCheckHubBindListener) {
        this.onCheckHubBindListener = onCheckHubBindListener;
    }

    public interface OnCheckHubBindListener {
        /**
         * @param gatewayInfos 局域网中搜索到的网关信息集合
         */
        void onLocalHubs(List<GatewayInfo> gatewayInfos);
    }
}
