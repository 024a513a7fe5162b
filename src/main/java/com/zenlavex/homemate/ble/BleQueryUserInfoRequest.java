/*
 * Queries member info from the device and passes the raw result code and response to
 * OnQueryUserInfoListener on the main thread. request hands the user id straight to BleCmdUtil and
 * sends the command asynchronously. Failures skip the listener and are posted on the EventBus as a
 * BleEvent with command code 7, with the device uid as its mac.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BleQueryMemberInfoResponse;

import de.greenrobot.event.EventBus;

public class BleQueryUserInfoRequest extends BleBaseRequest<BleQueryMemberInfoResponse> {

    private OnQueryUserInfoListener onQueryUserInfoListener;

    public static final int ALL_USER = -1;

    public void request(int uesrId) {
        BleCommandObj command = BleCmdUtil.getQueryUserInfoCmd(uesrId);
        doRequestAsync(this, command);
    }

    @Override
    protected void onMainThreadResult(int result, BleQueryMemberInfoResponse response) {
        // The listener is optional; with none set, the result is dropped.
        if (onQueryUserInfoListener != null) {
            onQueryUserInfoListener.onQueryUserInfo(result, response);
        }
    }

    public void setOnQueryUserInfoListener(OnQueryUserInfoListener onQueryUserInfoListener) {
        this.onQueryUserInfoListener = onQueryUserInfoListener;
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        BleEvent bleEvent = new BleEvent(serial, "");
        bleEvent.setCmd(7);
        bleEvent.setMac(uid);
        bleEvent.setStatus(errorCode);
        EventBus.getDefault().post(bleEvent);
    }

    public interface OnQueryUserInfoListener {
        void onQueryUserInfo(int result, BleQueryMemberInfoResponse response);
    }
}
