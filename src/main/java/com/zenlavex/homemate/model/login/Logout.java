package com.zenlavex.homemate.model.login;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.LogoutEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

public class Logout extends BaseRequest {

    private Context context;

    public Logout(Context context) {
        super();
        this.context = context;
    }

    /**
     * Logout vicenter server.
     *
     * @param loginServer Vicenter server account.
     */
    public void logoutVicenter(String loginServer, int type) {
        logout(UserCache.getCurrentUserName(context), loginServer, type);
    }

    public void logoutVicenter(String userName, String loginServer, int type) {
        logout(userName, loginServer, type);
    }

    /**
     * Logout server(CloudServer and vcenter).
     *
     * @param uid 用户名
     */
    public void logoutServer(String uid) {
        logout(uid, null, 0);
    }

    /**
     * Logout server(CloudServer and vcenter).
     *
     * @param uid 用户名
     */
    public void logout(String uid, String loginServer) {
        if (!StringUtil.isEmpty(uid)) {
            logoutServer(uid);
        }
        if (!StringUtil.isEmpty(loginServer)) {
            logoutVicenter(loginServer, 0);
        }
        // With nothing to log out, the onLogout hook is called right away with serial 0 and result
        // 0, and no request is sent.
        if (StringUtil.isEmpty(uid) && StringUtil.isEmpty(loginServer)) {
            onLogout(loginServer, 0, 0);
        }
    }

    /**
     * @param loginType   LoginType
     */
    private void logout(String uid, String loginServer, int loginType) {
        Command cmd = CmdManager.logoutCmd(context, uid, loginServer, loginType);
        // State is 2 for a plain server logout (no loginServer) and 1 for a vicenter logout.
        RequestConfig config = cmd.getRequestConfig();
        if (StringUtil.isEmpty(loginServer)) {
            config.state = 2;
        } else {
            config.state = 1;
        }
        // 登录类型为1时请求类型为0,否则为1
        config.type = loginType == 1 ? 0 : 1;
        doRequestAsync(context, this, cmd);
    }

    @Override
    protected final void onAsyncException(String object, long serial, int result) {
        // A request failure is turned into a LogoutEvent with command 56, so it goes through the
        // same handler as a server reply.
        EventBus.getDefault().post(new LogoutEvent(object, 56, serial, result));
    }

    public final void onEventMainThread(LogoutEvent event) {
        long reSerial = event.getSerial();
        // Only events for command 56 with a serial of this request finish it; it then stops and unregisters before
        // notifying.
        if (event.getCmd() == Cmd.VIHOME_CMD_LO && mSerials.contains(reSerial)) {
            stopRequest();
            unregisterEvent(this);
            onLogout(event.getUid(), reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:"
                    + mSerials);
        }
    }

    /**
     * Notice UI logout result.
     *
     * @param mainUid Vicenter server account.
     * @param result  Logout result from server or LAN.
     */
    protected void onLogout(String mainUid, long serial, int result) {

    }

}
