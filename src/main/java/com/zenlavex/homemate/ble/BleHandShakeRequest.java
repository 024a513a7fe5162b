/*
 * Sends a handshake command and forwards only the resulting status to an optional listener on the
 * main thread. Async failures do not reach that listener. They are posted on the EventBus as a
 * BleEvent with command code 170, the uid and the status, so any subscriber there must match on
 * that code.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

import de.greenrobot.event.EventBus;

/**
 * 发送握手请求的指令
 */
public class BleHandShakeRequest extends BleBaseRequest<BaseBleResponse> {
    private OnHandShakeListener onHandShakeListener;

    public void request() {
        BleCommandObj commandObj = BleCmdUtil.getHandShakeCmd();
        doRequestAsync(this, commandObj);
    }

    public void setOnHandShakeListener(final OnHandShakeListener onHandShakeListener) {
        this.onHandShakeListener = onHandShakeListener;
    }

    @Override
    protected void onMainThreadResult(int status, BaseBleResponse response) {
        // Only the status is passed on; the response object is ignored.
        if (onHandShakeListener != null) {
            onHandShakeListener.onHandShake(status);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int status) {
        BleEvent bleEvent = new BleEvent(serial, "");//发送超时通知主线程结束查询
        bleEvent.setCmd(170);
        bleEvent.setMac(uid);//lockUid
        bleEvent.setStatus(status);
        EventBus.getDefault().post(bleEvent);//发一个帧到主线程中去
    }

    public interface OnHandShakeListener {
        void onHandShake(int status);
    }
}
