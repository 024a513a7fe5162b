/*
 * Sends a request that authorizes unlocking a device for a phone number with the given time and
 * number values, and forwards the reply to the listener. Replies are filtered by needProcess and
 * by the command number. When isUpdateData returns true, the event is dropped without stopping the
 * request or calling the listener.
 */
package com.zenlavex.homemate.model.lock;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.lock.AuthUnlockEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class AuthUnlockModel extends BaseRequest {

    private static AuthUnlockModel ourInstance = new AuthUnlockModel();

    public static AuthUnlockModel getInstance() {
        return ourInstance;
    }

    private AuthUnlockModel() {
    }

    public void startAuthUnlock(String userName, String uid, String deviceId, String phone,
                                int time, int number) {
        Command command = CmdManager.authUnlock(mContext, userName, uid, deviceId, phone, time, number);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(AuthUnlockEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial)) {
            int cmd = event.getCmd();
            if (cmd == Cmd.VIHOME_CMD_AUU) {
                // unregisterEvent runs before the isUpdateData check, so even an event that is
                // dropped ends this model's subscription.
                unregisterEvent(this);

                if (!isUpdateData(serial, event.getResult())) {
                    stopRequest(serial);
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(event);
                    }
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int error) {
        // Only the serial, uid and error code come from the failure; the first two constructor
        // arguments are null.
        EventBus.getDefault().post(new AuthUnlockEvent(
                null, null, 105, serial,uid,error));
    }
}
