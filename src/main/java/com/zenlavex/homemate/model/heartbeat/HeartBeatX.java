/*
 * Runs a heartbeat against the server and, when that fails, heartbeats to locally reachable hubs.
 * startHeartBeat lazily creates one Heartbeat subclass whose server-result hook cancels the
 * pending request and, for results other than success or a password error, submits the hub
 * heartbeats to the thread pool when ReconnectHepler allows local hub requests. The same Heartbeat
 * instance sends the server request and every hub request, and stopHeartBeat cancels through it.
 */
package com.zenlavex.homemate.model.heartbeat;

import android.content.Context;

import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.reconnect.ReconnectHepler;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

/**
 * 检查服务器和主机的心跳包
 */
public class HeartBeatX {

    private Context context;
    private Heartbeat heartbeat;

    public HeartBeatX(Context context) {
        this.context = context;
    }

    /**
     * 初始化心跳包
     */
    private void initHeartBeat() {
        // Created once and reused, so every later server and hub heartbeat shares this instance's
        // listeners and request state.
        if (heartbeat == null) {
            heartbeat = new Heartbeat(context) {
                @Override
                public void onServerHeartbeatResult(final int result) {
                    super.onServerHeartbeatResult(result);
                    unregisterEvent(this);
                    stopRequest();
                    MyLogger.debugLog().d("Server callback heartbeat result " + result);
                    // A password error or success never triggers hub heartbeats; any other failure
                    // does, only if a local hub request is possible.
                    if (result != ErrorCode.USER_PASSWORD_ERROR && result != ErrorCode.SUCCESS && ReconnectHepler.canLocalRequestHub(HeartBeatX.this.context)) {
                        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                            @Override
                            public void run() {
                                startHubHeartBeat(result);
                            }
                        });
                    }
                }
            };
        }
    }

    /**
     * 启动心跳包
     */
    public void startHeartBeat() {
        // When ReconnectHepler.canRequest is false nothing is sent and the Heartbeat is not
        // created.
        if (ReconnectHepler.canRequest(context)) {
            MyLogger.debugLog().i("Start heartbeat.");
            initHeartBeat();
            // The server heartbeat uses the remote-only request configuration.
            heartbeat.startServerHeartbeat(RequestConfig.getOnlyRemoteConfig());
        } else {
            MyLogger.debugLog().w("Please check your network.");
        }
    }

    /**
     * 如果服务器心跳包执行失败而APP连接上主机则要请求主机的心跳包
     *
     * @param result 服务器心跳包的结果
     */
    private void startHubHeartBeat(int result) {
        // Called only after a failed server result, so the flag passed here is false.
        List<String> hubUids = ReconnectHepler.getReconnectHubUids(context, result == ErrorCode.SUCCESS);
        if (CollectionUtils.isNotEmpty(hubUids)) {
            // Hub heartbeats use the local-only configuration, one request per uid returned; an
            // empty or null list sends nothing.
            RequestConfig requestConfig = RequestConfig.getOnlyLocalConfig();
            for (String uid : hubUids) {
                heartbeat.startHubHeartbeat(uid, requestConfig);
            }
        }
    }

    /**
     * 停止心跳包
     */
    public void stopHeartBeat() {
        if (heartbeat != null) {
            heartbeat.stopHeartbeat();
        }
    }
}
