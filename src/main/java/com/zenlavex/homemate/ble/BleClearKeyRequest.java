/*
 * Sends the lock a clear-key command and reports only the result status to a listener on the main
 * thread. Errors raised before any reply are posted as events with the fixed cmd 90.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

import de.greenrobot.event.EventBus;

/**
 * 蓝牙锁清空钥匙
 */
public class BleClearKeyRequest extends BleBaseRequest<BaseBleResponse> {

    public interface OnClearKeyListener {
        void onClearKeyResult(int result);
    }

    private OnClearKeyListener onClearKeyListener;

    public void request() {
        BleCommandObj commandObj = BleCmdUtil.getClearKeyCmd();
        doRequestAsync(this, commandObj);
    }

    public void setOnClearKeyListener(OnClearKeyListener onClearKeyListener) {
        this.onClearKeyListener = onClearKeyListener;
    }

    @Override
    protected void onMainThreadResult(int result, BaseBleResponse baseBleResponse) {

        // The parsed response is not used; only the status reaches the listener.
        if (onClearKeyListener != null) {
            onClearKeyListener.onClearKeyResult(result);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Stamps cmd 90 rather than the cmd field, so the error event carries that number even
        // when no command was built.
        BleEvent event = new BleEvent(serial, "");
        event.setCmd(90);
        event.setMac(uid);
        event.setStatus(errorCode);
        EventBus.getDefault().post(event);
    }

}
