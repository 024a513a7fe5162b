/*
 * Sends heartbeat commands to the server or to a hub by uid and sorts each HeartbeatEvent answer
 * into a server or hub result for subclasses. An answer counts only if its serial passes
 * needProcess and its cmd is Cmd.VIHOME_CMD_HB; an answer whose uid is non-empty and belongs to a
 * hub that ProductManager reports as isVicenter300 goes to onHubHeartbeatResult, and every other
 * answer goes to onServerHeartbeatResult. Successful server-path answers store the current time in
 * HeartbeatCache for the current user. Async send failures are posted as HeartbeatEvent with
 * ErrorCode.TIMEOUT_HB, so they reach the same handler.
 */
package com.zenlavex.homemate.model.heartbeat;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.HeartbeatEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public class Heartbeat extends BaseRequest {

    private Context context;
    /**
     * Read once in the constructor; a later change of user is not picked up by this instance.
     */
    private String userName;

    public Heartbeat(Context context) {
        this.context = context;
        userName = UserCache.getCurrentUserName(context);
    }

    /**
     * 请求主机心跳包
     *
     * @param uid    主机的uid
     * @param config 请求配置
     */
    public void startHubHeartbeat(String uid, RequestConfig config) {
        Command command = CmdManager.heartbeatGatewayCmd(context, uid, userName);
        RequestConfig requestConfig = command.getRequestConfig();
        // With no caller config, only the state field of the command's own config is set;
        // otherwise the result of RequestConfig.compatRequestConfig replaces the command's config.
        if (config == null) {
            requestConfig.state = 1;
        } else {
            requestConfig = RequestConfig.compatRequestConfig(requestConfig, config);
            command.setRequestConfig(requestConfig);
        }
        doRequestAsync(context, this, command);
    }

    /**
     * 请求服务器心跳包
     *
     * @param config 请求配置
     */
    public void startServerHeartbeat(RequestConfig config) {
        Command command = CmdManager.heartbeatServerCmd(context);
        RequestConfig requestConfig = command.getRequestConfig();
        // Same rule as for hub heartbeats, but the default path sets state to 2 instead of 1.
        if (config == null) {
            requestConfig.state = 2;
        } else {
            requestConfig = RequestConfig.compatRequestConfig(requestConfig, config);
            command.setRequestConfig(requestConfig);
        }
        doRequestAsync(context, this, command);
    }

    /**
     * 取消请求心跳包
     */
    public void stopHeartbeat() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(HeartbeatEvent event) {
        long reSerial = event.getSerial();
        int result = event.getResult();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_HB) {
            // The request for this serial is finished before the result hooks run.
            stopRequest(reSerial);
            String uid = event.getUid();
            if (!TextUtils.isEmpty(uid) && ProductManager.getInstance().isVicenter300(uid)) {
                onHubHeartbeatResult(result, uid);
            } else {
                // Only successes on the server path save a time, so isMorethanHeartbeatTime
                // measures from the last successful answer of that kind.
                if (event.isSuccess()) {
                    HeartbeatCache.saveHeartbeatCallbackSuccessTime(UserCache.getCurrentUserId(mContext));
                }
                onServerHeartbeatResult(result);
            }
        } else {
            // Answers that fail the serial or command check are only logged.
            MyLogger.commLog().e("Serial not equal.reSerial:" + reSerial + ",this:" + this);
        }
    }

    /**
     * Empty hooks; subclasses override the one they need, as HeartBeatX does for the server
     * result.
     */
    public void onHubHeartbeatResult(int result, String uid) {

    }

    public void onServerHeartbeatResult(int result) {

    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Declared final so every send failure is reported as a heartbeat timeout answer with the
        // same serial and uid.
        EventBus.getDefault().post(new HeartbeatEvent(Cmd.VIHOME_CMD_HB, serial, ErrorCode.TIMEOUT_HB, uid));
    }
}
