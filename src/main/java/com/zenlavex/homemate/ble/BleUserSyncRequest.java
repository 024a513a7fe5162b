/*
 * Builds a user sync command from the DoorUserBind rows that DoorUserBindDao holds for extAddr and
 * sends it asynchronously. The users in the reply are copied into a new list and passed with the
 * result code to OnUserSyncListener on the main thread.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.request.BleUserSync;
import com.zenlavex.homemate.bo.lock.response.BleUserSyncResponse;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BleUserSyncRequest extends BleBaseRequest<BleUserSyncResponse> {

    private OnUserSyncListener onUserSyncListener;

    public void request(String extAddr) {
        List<DoorUserBind> doorUserBinds = DoorUserBindDao.getInstance().getDoorUsers(extAddr);
        BleCommandObj command = BleCmdUtil.getUserSyncCmd(doorUserBinds);
        doRequestAsync(this, command);
    }

    @Override
    protected void onMainThreadResult(int result, BleUserSyncResponse response) {
        // The listener always gets a non-null list. It is empty when the response or its user list
        // is null or empty; otherwise it is a new list, so adding or removing entries leaves the
        // response's list unchanged.
        List<BleUserSync.BleUser> bleUsers = new ArrayList<>();
        if (response != null) {
            if (!CollectionUtils.isEmpty(response.getUsers())) {
                bleUsers.addAll(response.getUsers());
            }
        }
        if (onUserSyncListener != null) {
            onUserSyncListener.onUserSync(result, bleUsers);
        }
    }

    public void setOnUserSyncListener(OnUserSyncListener onUserSyncListener) {
        this.onUserSyncListener = onUserSyncListener;
    }

    public interface OnUserSyncListener {
        void onUserSync(int result, List<BleUserSync.BleUser> users);
    }
}
