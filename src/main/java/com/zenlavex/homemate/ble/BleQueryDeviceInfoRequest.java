/*
 * Queries device information and passes the status and the parsed response to an optional listener
 * on the main thread. Async failures skip the listener and are posted on the EventBus as a
 * BleEvent with command code 4, the uid and the status, the same code the join request uses.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BleQueryDeviceInfoResponse;

import de.greenrobot.event.EventBus;

/**
 * 查询设备信息
 */
public class BleQueryDeviceInfoRequest extends BleBaseRequest<BleQueryDeviceInfoResponse> {

    private OnQueryDeviceInfoListener onQueryDeviceInfoListener;

    public void request() {
        BleCommandObj commandObj = BleCmdUtil.getDeviceInfoCmd();
        doRequestAsync(this, commandObj);
    }

    @Override
    protected void onMainThreadResult(int status, BleQueryDeviceInfoResponse response) {
        // The response is not null-checked here and reaches the listener exactly as received, so
        // the listener must handle a null response itself.
        if (onQueryDeviceInfoListener != null) {
            onQueryDeviceInfoListener.onQueryResult(status, response);
        }
    }

    public void setOnQueryDeviceInfoListener(final OnQueryDeviceInfoListener onQueryDeviceInfoListener) {
        this.onQueryDeviceInfoListener = onQueryDeviceInfoListener;
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int status) {
        BleEvent bleEvent = new BleEvent(serial, "");//发送超时通知主线程结束查询
        bleEvent.setCmd(4);
        bleEvent.setMac(uid);//lockUid
        bleEvent.setStatus(status);
        EventBus.getDefault().post(bleEvent);//发一个帧到主线程中去
    }

    public interface OnQueryDeviceInfoListener {
        void onQueryResult(int status, BleQueryDeviceInfoResponse queryDeviceInfoResponse);
    }
}
