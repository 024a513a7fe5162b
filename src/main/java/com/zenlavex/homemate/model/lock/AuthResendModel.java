/*
 * Asks for an authorized unlock on a device to be resent to a phone number, and forwards the reply
 * event to the registered listener. Replies and async failures both arrive as
 * AuthResendUnlockEvent. They are filtered by needProcess and the command number before the
 * request is stopped, the model is unregistered and the listener is called.
 */
package com.zenlavex.homemate.model.lock;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.lock.AuthResendUnlockEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class AuthResendModel extends BaseRequest{

    private static AuthResendModel ourInstance = new AuthResendModel();

    public static AuthResendModel getInstance() {
        return ourInstance;
    }

    private AuthResendModel() {
    }

    public void startAuthResendUnlock(String userName, String uid,
                                      String deviceId, String phone) {
        Command command = CmdManager.authResendUnlock(mContext, userName, uid, deviceId, phone);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(AuthResendUnlockEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial)) {
            int cmd = event.getCmd();
            // An event with another command number is ignored, so the request keeps running and
            // the model stays registered.
            if (cmd == Cmd.VIHOME_CMD_RSAS) {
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
        EventBus.getDefault().post(new AuthResendUnlockEvent(Cmd.VIHOME_CMD_RSAS, serial, uid, error));
    }
}
