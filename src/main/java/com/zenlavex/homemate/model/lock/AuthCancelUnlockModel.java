/*
 * Sends a request to cancel an authorized unlock and, when the reply arrives on the main thread,
 * deletes the matching local authorized-unlock record and notifies the listener.
 * startCancelAuthUnlock stores which authorizedUnlockId belongs to each command serial.
 * onEventMainThread looks that id up by the reply's serial, so the map links the two calls.
 * Failures reported through onAsyncException come back as the same event type and take the same
 * path.
 */
package com.zenlavex.homemate.model.lock;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.lock.AuthCancelUnlockEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AuthCancelUnlockModel extends BaseRequest {

    private static AuthCancelUnlockModel ourInstance = new AuthCancelUnlockModel();

    /**
     * Keyed by command serial, so a reply can be matched to the id it cancels even when several
     * cancels are in flight; an entry leaves the map only when its reply is successful.
     */
    private Map<Long, String> mAuthorizedUnlockIds = new HashMap<>();

    private AuthCancelUnlockModel() {
    }

    public static AuthCancelUnlockModel getInstance() {
        return ourInstance;
    }

    public void startCancelAuthUnlock(String userName, String uid,
                                      String authorizedUnlockId) {
        Command command = CmdManager.authCancelUnlock(mContext, userName, uid, authorizedUnlockId);
        // The entry has to be stored before the command is sent, so it is already there when the
        // reply is handled.
        mAuthorizedUnlockIds.put(command.getSerial(), authorizedUnlockId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(AuthCancelUnlockEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial)) {
            int cmd = event.getCmd();
            if (cmd == Cmd.VIHOME_CMD_AUC) {
                unregisterEvent(this);
                if (!isUpdateData(serial, event.getResult())) {
                    stopRequest(serial);
                    // this error code is treated as a successful cancel
                    if (event.getResult() == ErrorCode.DATA_NOT_EXIST) {
                        // The result is rewritten before isSuccess is checked, so a record that no
                        // longer exists remotely is also deleted locally and reported to the
                        // listener as success.
                        event.setResult(ErrorCode.SUCCESS);
                    }
                    if (event.isSuccess()) {
                        String authorizedUnlockId = mAuthorizedUnlockIds.remove(serial);
                        AuthUnlockDao.getInstance().delAuthUnlockByAuthorizedUnlockId(authorizedUnlockId);
                    }
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(event);
                    }
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int error) {
        EventBus.getDefault().post(new AuthCancelUnlockEvent(Cmd.VIHOME_CMD_AUC, serial, uid, error));
    }
}
