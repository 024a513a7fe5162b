/*
 * Looks up user names for a list of access tokens through a single lazily made instance and passes
 * the reply to its listener. A reply whose serial and command match stops the request and
 * unregisters the instance, so one search call handles one reply. An async failure is posted on
 * the event bus with a null list and reaches the listener through the same handler.
 */
package com.zenlavex.homemate.model.velravik;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.velravik.VelravikSearchUserNameEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description:通过大拿accessToken查询对应的用户名
 */
public class VelravikSearcheUserNameModel extends BaseRequest {
    private static VelravikSearcheUserNameModel instance;

    public static VelravikSearcheUserNameModel getInstance() {
        if (instance == null) {
            instance = new VelravikSearcheUserNameModel();
        }
        return instance;
    }

    private VelravikSearcheUserNameModel() {

    }

    /**
     * The whole token list is sent in one command, so one reply covers all tokens.
     */
    public void searchUserNameByVelravikAccessToken(List<String> mAccessTokenList) {
        Command command = CmdManager.queryVelravikUserName(mContext, mAccessTokenList);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(VelravikSearchUserNameEvent event) {
        long reSerial = event.getSerial();
        // The first reply with a matching serial and command ends the request; no isUpdateData
        // check is made.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_QUERY_USERNAME) {
            stopRequest(reSerial);
            unregisterEvent(this);

            if (event.isSuccess()) {
                MyLogger.jLog().d(event.getUserNameList());
            }

            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // The null user-name list means listeners should read the list only when the event reports
        // success.
        EventBus.getDefault().post(new VelravikSearchUserNameEvent(Cmd.VIHOME_CMD_QUERY_USERNAME, serial, errorCode, null));
    }
}
