/*
 * Queries the users sharing one uid through a single lazily made instance and passes the reply to
 * its listener. Each call sends a fresh command, and a reply whose serial and command match stops
 * the request and unregisters the instance. On success the share data is logged; an async failure
 * is posted on the event bus with a null body.
 */
package com.zenlavex.homemate.model.velravik;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.velravik.VelravikQueryShareUsersEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * Description:大拿查询共享用户的请求,查询指定深链接的所有共享用户的信息。不做缓存。需要可随时查询
 */
public class VelravikQueryShareUsersModel extends BaseRequest {

    /**
     * Created on first getInstance call without locking; all callers share this instance and its
     * listener.
     */
    private static VelravikQueryShareUsersModel instance;
    public static VelravikQueryShareUsersModel getInstance() {
        if (instance == null) {
            instance = new VelravikQueryShareUsersModel();
        }
        return instance;
    }
    /**
     * Queries the share users for one Velravik uid on every call; the class comment says nothing is
     * cached.
     */
    public void queryShareUsersList(String velravik_uid) {
        Command command = CmdManager.queryShareUsers(mContext, velravik_uid);
        doRequestAsync(mContext, this, command);
    }
    private VelravikQueryShareUsersModel(){

    }

    public final void onEventMainThread(VelravikQueryShareUsersEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_QUERY_SHARE_USERS) {
            // The first matching reply ends the request, with no isUpdateData check.
            stopRequest(reSerial);
            unregisterEvent(this);

            if (event.isSuccess()) {
                MyLogger.jLog().d(event.getDeviceShareBean());
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // Uses the same command constant as the check in onEventMainThread, so the failure event
        // can pass that check if its serial is still pending.
        EventBus.getDefault().post(new VelravikQueryShareUsersEvent(Cmd.VIHOME_CMD_QUERY_SHARE_USERS, serial, errorCode, null));
    }
}
