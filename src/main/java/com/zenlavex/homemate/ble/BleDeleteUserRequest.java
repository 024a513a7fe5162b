/*
 * Asks the lock to delete a user id and reports only the result status to a listener on the main
 * thread; the parsed response is not read. Errors raised before any reply are posted with the
 * fixed cmd 8.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

import de.greenrobot.event.EventBus;

/**
 * 蓝牙锁删除用户id
 */
public class BleDeleteUserRequest extends BleBaseRequest<BaseBleResponse> {

    public interface OnDeleteUserListener {
        void onDeleteUser(int result);
    }

    private OnDeleteUserListener onDeleteUserListener;

    public void request(int userid) {
        BleCommandObj commandObj = BleCmdUtil.getDeleteUserCmd(userid);
        doRequestAsync(this, commandObj);
    }

    public void setOnDeleteUserListener(OnDeleteUserListener onDeleteUserListener) {
        this.onDeleteUserListener = onDeleteUserListener;
    }

    @Override
    protected void onMainThreadResult(int result, BaseBleResponse baseBleResponse) {
        // The status is the only value passed on; it is the error code when the event came from
        // onAsyncException.
        if (onDeleteUserListener != null) {
            onDeleteUserListener.onDeleteUser(result);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Stamps cmd 8 instead of the cmd field, so the error event keeps that number even when no
        // command was built (cmd still -1).
        BleEvent event = new BleEvent(serial, "");
        event.setCmd(8);
        event.setMac(uid);
        event.setStatus(errorCode);
        EventBus.getDefault().post(event);
    }

}
