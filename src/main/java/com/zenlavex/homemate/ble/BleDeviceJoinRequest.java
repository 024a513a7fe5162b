/*
 * Sends a device-join command built from a caller-supplied network command value and reports the
 * outcome to one optional listener. The command goes out through the base class's async path. A
 * normal result arrives on the main thread and only its status is forwarded. An async failure
 * skips the listener and is posted on the EventBus as a BleEvent with command code 4, the lock
 * uid, the serial and the failure status.
 */
package com.zenlavex.homemate.ble;

import android.content.Context;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

import de.greenrobot.event.EventBus;

/**
 * 发送入网请求的指令
 */
public class BleDeviceJoinRequest extends BleBaseRequest<BaseBleResponse> {
    private static final String TAG = BleDeviceJoinRequest.class.getSimpleName();
    private OnDeviceJoinListener onDeviceJoinListener;

    private Context mContext;
    /**
     * Builds the join command from nwkCmd and hands it to the base class for asynchronous sending;
     * the outcome returns through onMainThreadResult or onAsyncException.
     */
    public void request(int nwkCmd) {
        BleCommandObj commandObj = BleCmdUtil.getDeviceJoinCmd(nwkCmd);
        doRequestAsync(this, commandObj);
    }

    public void setOnDeviceJoinListener(final OnDeviceJoinListener onDeviceJoinListener) {
        this.onDeviceJoinListener = onDeviceJoinListener;
    }

    @Override
    protected void onMainThreadResult(int status, BaseBleResponse response) {
        // The response body is not read, and with no listener set the result is dropped.
        if (onDeviceJoinListener != null) {
            onDeviceJoinListener.onDeviceJoin(status);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int status) {
        BleEvent bleEvent = new BleEvent(serial, "");//发送超时通知主线程结束查询
        bleEvent.setCmd(4);
        bleEvent.setMac(uid);//lockUid
        bleEvent.setStatus(status);
        EventBus.getDefault().post(bleEvent);//发一个帧到主线程中去
    }

    public interface OnDeviceJoinListener {
        void onDeviceJoin(int status);
    }
}
