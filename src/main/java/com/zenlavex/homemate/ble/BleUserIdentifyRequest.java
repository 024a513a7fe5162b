/*
 * Sends the user identify command and passes the result code, plus recoverTime and failCount from
 * the response, to OnUserIdentifyListener on the main thread. Async failures skip the listener and
 * are posted to the EventBus as a BleEvent with command code 2.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BleUserIdentifyResponse;

import de.greenrobot.event.EventBus;

public class BleUserIdentifyRequest extends BleBaseRequest<BleUserIdentifyResponse> {

    private OnUserIdentifyListener onUserIdentifyListener;

    public void request() {
        BleCommandObj command = BleCmdUtil.getUserIdentifyCmd();
        doRequestAsync(this, command);
    }

    @Override
    protected void onMainThreadResult(int result, BleUserIdentifyResponse response) {
        // Both values stay 0 when the response is null, so the listener cannot tell a missing
        // response from one holding zeros. For example, a null response with result 5 arrives as
        // (5, 0, 0).
        int recoverTime = 0;
        int failCount = 0;
        if (response != null) {
            recoverTime = response.getRecoverTime();
            failCount = response.getFailCount();
        }
        if (onUserIdentifyListener != null) {
            onUserIdentifyListener.onUserIdentify(result, recoverTime, failCount);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        BleEvent bleEvent = new BleEvent(serial, "");
        bleEvent.setCmd(2);
        bleEvent.setMac(uid);
        bleEvent.setStatus(errorCode);
        EventBus.getDefault().post(bleEvent);
    }

    public void setOnUserIdentifyListener(OnUserIdentifyListener onUserIdentifyListener) {
        this.onUserIdentifyListener = onUserIdentifyListener;
    }


    public interface OnUserIdentifyListener {
        void onUserIdentify(int result, int recoverTime, int failCount);
    }
}
