/*
 * Renames a door user remotely and, on success, writes the new name into the local door-user
 * record before telling the listener. startSetName keeps the door user id and the name in fields,
 * and onEventMainThread reads them when the reply comes. The reply is therefore applied using the
 * values from the latest startSetName call. Failures come back as AuthSetNameEvent through
 * onAsyncException.
 */
package com.zenlavex.homemate.model.lock;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.lock.AuthSetNameEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class AuthSetNameModel extends BaseRequest {

    /**
     * Set by startSetName and read by the reply handler; these fields are not keyed by serial.
     */
    private String doorUserId;
    private String name;

    private static AuthSetNameModel ourInstance = new AuthSetNameModel();
    public static AuthSetNameModel getInstance() {
        return ourInstance;
    }

    private AuthSetNameModel() {
    }

    public void startSetName(String userName, String uid, String doorUserId, String name) {
        this.doorUserId = doorUserId;
        this.name = name;
        Command command = CmdManager.authSetName(mContext, userName, uid, doorUserId, name);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(AuthSetNameEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial)) {
            int cmd = event.getCmd();
            if (cmd == Cmd.VIHOME_CMD_SDUN) {
                unregisterEvent(this);

                if (!isUpdateData(serial, event.getResult())) {
                    // The local record is changed only on success and only if it already exists;
                    // when it is missing the write is skipped, but the listener is still notified.
                    if (event.isSuccess()) {
                        DoorUserData doorUserData = DoorUserDao.getInstance().getDoorUser(doorUserId);
                        if (doorUserData != null) {
                            doorUserData.setName(name);
                            // type 4 is stored as a full record, other types only update the name
                            if (doorUserData.getType() == 4) {
                                DoorUserDao.getInstance().insertData(doorUserData);
                            } else {
                                DoorUserDao.getInstance().updateLockName(doorUserData);
                            }
                        }
                    }
                    // The request is stopped and the listener called only after the local write,
                    // so a listener that reads the store already sees the new name.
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
        EventBus.getDefault().post(new AuthSetNameEvent(Cmd.VIHOME_CMD_SDUN, serial, uid, error));
    }
}
