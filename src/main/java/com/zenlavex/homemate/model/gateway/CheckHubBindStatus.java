/*
 * Checks whether the client can reach and log in to a gateway, reporting a result code through the
 * abstract onHubBindStatus. check requests the hub key directly when a socket connection or a
 * cached IP exists; otherwise it first searches the LAN and reports 369 if the uid is not found.
 * The key result arrives in onHubKeyResult, which logs in with ClientLogin on success and reports
 * the login result, or reports the key error directly. cancelCheck sets a flag read by the search
 * callback, removes the key listener and cancels the login.
 */
package com.zenlavex.homemate.model.gateway;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.base.OnRequestHubKeyListener;
import com.zenlavex.homemate.model.base.RequestKeyX;
import com.zenlavex.homemate.model.login.ClientLogin;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.data.IpCache;

import java.util.List;

public abstract class CheckHubBindStatus implements OnRequestHubKeyListener {
    private Context context;
    private ClientLogin clientLogin;
    private String uid;
    /**
     * The flag is volatile so that a value written by cancelCheck is seen by the search callback,
     * whatever thread runs it.
     */
    private volatile boolean cancelled;


    public CheckHubBindStatus(Context context) {
        this.context = context;
    }

    public void check(String uid) {
        this.uid = uid;
        // The flag is reset so that a new check after a cancel is not ignored.
        cancelled = false;
        if (MinaSocket.isGatewayConnected(uid) ||
                !TextUtils.isEmpty(IpCache.getGatewayIp(context, uid))) {
            //socket长连接或ip存在，直接请求RK
            hubRK(uid);
        } else {//Ip不存在，搜索局域网网关
            SearchGateway searchGateway = new SearchGateway(context) {
                @Override
                public void onSearch(List<GatewayInfo> gatewayInfos) {
                    // The search stops on its first result, so only one batch of gateways is
                    // examined.
                    stopSearch();
                    if (cancelled) {
                        return;
                    }
                    if (CollectionUtils.isNotEmpty(gatewayInfos)) {
                        for (GatewayInfo gatewayInfo : gatewayInfos) {
                            if (uid.equals(gatewayInfo.uid)) {
                                //局域网可以搜到网关，可以进行rk
                                hubRK(uid);
                                return;
                            }
                        }
                        // The same code 369 is reported whether the list is empty or simply lacks
                        // this uid.
                        onHubBindStatus(uid, 369);
                    } else {
                        onHubBindStatus(uid, 369);
                    }
                }
            };
            searchGateway.search();
        }
    }

    public void cancelCheck() {
        cancelled = true;
        RequestKeyX.getInstance(context).removeRequestHubKeyListener(this);
        if (clientLogin != null) {
            clientLogin.cancelLogin();
        }
    }


    private void hubRK(String uid) {
        RequestKeyX requestKeyX = RequestKeyX.getInstance(context);
        requestKeyX.addRequestHubKeyListener(this);
        requestKeyX.requestHubKey(uid, false);
    }

    @Override
    public void onHubKeyResult(String uid, String hubKey, int result) {
        // RequestKeyX is a shared instance, so results for other uids are ignored and the listener
        // stays registered.
        if (!TextUtils.isEmpty(this.uid) && this.uid.equals(uid)) {
            RequestKeyX.getInstance(context).removeRequestHubKeyListener(this);
            if (clientLogin == null) {
                // The login object is created once and reused. Its result handler stops further
                // result processing before reporting the login code.
                clientLogin = new ClientLogin(context) {
                    @Override
                    public void onLoginHubResult(String uid, int result) {
                        super.onLoginHubResult(uid, result);
                        clientLogin.stopProcessResult();
                        onHubBindStatus(uid, result);
                    }
                };
            }
            // When key fetching fails, its result is reported through onHubBindStatus.
            if (result == ErrorCode.SUCCESS) {
                // The login parameters are built for the current login session and this uid.
                clientLogin.login(LoginParam.getCurrentLoginHubParam(context, uid));
            } else {
                onHubBindStatus(uid, result);
            }
        }
    }


    public abstract void onHubBindStatus(String uid, int bindResult);
}
