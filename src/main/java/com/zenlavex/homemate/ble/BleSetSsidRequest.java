/*
 * Sends the set-SSID command built from a sequence number and a password, and passes only the
 * result code to OnSetSsidListener on the main thread. The response object is never read. Async
 * failures are handled only by onAsyncException, which is final, so subclasses cannot change how
 * failures are reported.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

import de.greenrobot.event.EventBus;

public class BleSetSsidRequest extends BleBaseRequest<BaseBleResponse> {

    private OnSetSsidListener onSetSsidListener;

    /**
     * seq and pwd go to BleCmdUtil.getSetSsidCmd unchanged; nothing here checks for a null or
     * empty password.
     */
    public void request(int seq, String pwd) {
        BleCommandObj command = BleCmdUtil.getSetSsidCmd(seq, pwd);
        doRequestAsync(this, command);
    }

    public void setOnSetSsidListener(OnSetSsidListener onSetSsidListener) {
        this.onSetSsidListener = onSetSsidListener;
    }

    @Override
    protected void onMainThreadResult(int result, BaseBleResponse response) {
        if (onSetSsidListener != null) {
            onSetSsidListener.onSetSsidResult(result);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Failures are posted on the EventBus with command code 14 instead of going to the
        // listener.
        BleEvent bleEvent = new BleEvent(serial, "");
        bleEvent.setCmd(14);
        bleEvent.setMac(uid);
        bleEvent.setStatus(errorCode);
        EventBus.getDefault().post(bleEvent);
    }

    public interface OnSetSsidListener {
        void onSetSsidResult(int result);
    }
}
