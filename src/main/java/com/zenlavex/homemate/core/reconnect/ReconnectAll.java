/*
 * Starts a forced login reconnect of the server channel and, after a failure, reconnects the
 * current family's hubs over the local network. reconnect builds an action for the marker uid
 * "server" and hands it to the Reconnect singleton. Because this object is that action's listener,
 * the outcome returns to onReconnectResult. There, unless the phone is on a device's own access
 * point, a server result with a wrong password sends the user to login. Other non-local failures
 * on Wi-Fi submit a socket-pool task that issues one gateway action per hub. Hub actions carry
 * state 1, so their own results stop at that check instead of starting another round.
 */
package com.zenlavex.homemate.core.reconnect;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

import java.util.List;

public class ReconnectAll implements Reconnect.OnReconnectListener {

    private Context context;

    public ReconnectAll(Context context) {
        this.context = context;
    }

    public void reconnect() {
        // "server" is a marker uid that getAction maps to the server target instead of a hub.
        ReconnectAction reconnectAction = getAction("server");
        Reconnect reconnect = Reconnect.getInstance();
        reconnect.reconnect(reconnectAction);
    }

    /**
     * Server actions get state 2 and target 1, and hub actions get state 1 and target 0. The
     * target values match RECONNECT_TARGET_SERVER and RECONNECT_TARGET_GATEWAY, and state 1 is
     * what onReconnectResult uses to recognize a hub result.
     */
    private ReconnectAction getAction(String uid) {
        ReconnectAction reconnectAction = new ReconnectAction();
        reconnectAction.setForceReconnect(true);
        reconnectAction.setReconnectType(ReconnectAction.RECONNECT_LOGIN);
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.type = ReconnectAction.RECONNECT_LOGIN;
        if ("server".equals(uid)) {
            reconnectAction.setUid("server");
            requestConfig.state = 2;
            requestConfig.target = 1;
        } else {
            reconnectAction.setUid(uid);
            requestConfig.state = 1;
            requestConfig.target = 0;
        }
        reconnectAction.setRequestConfig(requestConfig);
        // Makes results of every action built here come back to onReconnectResult on this
        // instance.
        reconnectAction.setReconnectListener(this);
        return reconnectAction;
    }

    /**
     * 重连结果
     *
     * @param reconnectResult 重连结果
     */

    @Override
    public void onReconnectResult(ReconnectAction reconnectAction, int reconnectResult, boolean isLocalSearchHub) {
        MyLogger.kLog().d("Reconnect finish" +
                "\nresult:" + reconnectResult +
                "\nisLocal:" + isLocalSearchHub +
                "\nreconnactAction:" + reconnectAction
        );
        // Nothing is done while connected to a device's own access point, so no login redirect and
        // no hub reconnect happen then.
        if (!NetUtil.isWifiDeviceAP(context)) {
            if (reconnectAction != null) {
                RequestConfig requestConfig = reconnectAction.getRequestConfig();
                if (requestConfig != null) {
                    // Only hub actions are built with state 1, so hub outcomes end here and cannot
                    // trigger another round of hub reconnects.
                    if (requestConfig.state != 1) {
                        if (reconnectResult == ErrorCode.USER_PASSWORD_ERROR) {
                            AppTool.notifyMainToGoToLoginActivity();
                        } else {
                            // Hub reconnects follow only a failure that did not come from a local
                            // hub search, and only when Wi-Fi is usable for LAN requests.
                            if (reconnectResult != ErrorCode.SUCCESS && !isLocalSearchHub) {
                                if (ReconnectHepler.canLocalRequestHub(context)) {
                                    // The hub work runs on the socket task pool, not on the thread
                                    // that delivered the result.
                                    ZenlavexThreadPool.getInstance().submitSocketTask(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (reconnectResult == ErrorCode.SUCCESS) {
                                                ReconnectAll.this.reconnectHub(true);
                                            } else if (reconnectResult != ErrorCode.USER_PASSWORD_ERROR) {
                                                // Reached for failures that passed the guards above;
                                                // false means every hub uid of the current family is
                                                // targeted, not only those cached in local socket
                                                // mode.
                                                ReconnectAll.this.reconnectHub(false);
                                            }
                                        }
                                    });
                                }
                            }
                        }

                    }
                }
            }

        }
    }

    @Override
    public void onReRequestKeyResult(ReconnectAction reconnectAction, int reconnectResult) {

    }

    /**
     * 重连网关
     * @param isOnlyLocalSocketMode 是否指定本地连接模式的网关才可以重连
     */
    private void reconnectHub(boolean isOnlyLocalSocketMode) {
        // Returns an empty list when the current family has no hub uids, which leads to the "all
        // online" log below.
        List<String> reUids = ReconnectHepler.getReconnectHubUids(context, isOnlyLocalSocketMode);
        if (CollectionUtils.isNotEmpty(reUids)) {
            MyLogger.kLog().w("Need to reconnect " + reUids + " at local.");
            Reconnect reconnect = Reconnect.getInstance();
            for (String reUid : reUids) {
                // Blank uids are skipped; each remaining hub gets its own action and a separate
                // reconnect call.
                if (!TextUtils.isEmpty(reUid)) {
                    ReconnectAction reconnectAction = getAction(reUid);
                    reconnect.reconnect(reconnectAction);
                }
            }
        } else {
            MyLogger.kLog().i("All hub are online,don't do reconnect.");
        }
    }
}
