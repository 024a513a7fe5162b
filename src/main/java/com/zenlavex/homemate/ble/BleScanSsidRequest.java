/*
 * Sends the SSID scan command and passes only the result code to OnScanSsidListener on the main
 * thread; the response body is ignored. request builds the command with BleCmdUtil.getScanSsidCmd
 * and runs it asynchronously. Async failures go to the EventBus as a BleEvent with command code
 * 13, the uid as mac and the error code as status, instead of to the listener.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

import de.greenrobot.event.EventBus;

public class BleScanSsidRequest extends BleBaseRequest<BaseBleResponse> {


    private OnScanSsidListener onScanSsidListener;

    public void request() {
        BleCommandObj command = BleCmdUtil.getScanSsidCmd();
        doRequestAsync(this, command);
    }

    public void setOnScanSsidListener(OnScanSsidListener onScanSsidListener) {
        this.onScanSsidListener = onScanSsidListener;
    }

    @Override
    protected void onMainThreadResult(int result, BaseBleResponse response) {
        if (onScanSsidListener != null) {
            onScanSsidListener.onScanSsidResult(result);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        BleEvent bleEvent = new BleEvent(serial, "");
        bleEvent.setCmd(13);
        bleEvent.setMac(uid);
        bleEvent.setStatus(errorCode);
        EventBus.getDefault().post(bleEvent);
    }

    public interface OnScanSsidListener {
        void onScanSsidResult(int result);
    }
}
