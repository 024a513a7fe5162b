/*
 * Sends a clear-record request for a device and passes the reply event to the listener. The single
 * shared instance handles AuthClearRecordEvent. onAsyncException posts a failure event with the
 * same command number and serial, so an error takes the same path as a real reply.
 */
package com.zenlavex.homemate.model.lock;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.lock.AuthClearRecordEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class AuthClearRecordModel extends BaseRequest {

    private static AuthClearRecordModel ourInstance = new AuthClearRecordModel();

    public static AuthClearRecordModel getInstance() {
        return ourInstance;
    }

    private AuthClearRecordModel() {
    }

    public void authClearRecord(String userName, String uid, int type, String deviceId) {
        Command command = CmdManager.authClearRecord(mContext, userName, uid, type, deviceId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(AuthClearRecordEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial)) {
            int cmd = event.getCmd();
            if (cmd == Cmd.VIHOME_CMD_DDR) {
                // There is no isUpdateData check here, so every event that passes needProcess with
                // this command number stops the request and reaches the listener.
                stopRequest(serial);
                unregisterEvent(this);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int error) {
        EventBus.getDefault().post(new AuthClearRecordEvent(Cmd.VIHOME_CMD_DDR,
                serial, uid, error));
    }
}
