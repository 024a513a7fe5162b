/*
 * Sends a command that stops the firmware update and forwards only the resulting status to an
 * optional listener on the main thread. It does not override onAsyncException, so failures follow
 * the base class's handling.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

public class BleOTAStopRequest extends BleBaseRequest<BaseBleResponse> {
    private OnOTAStopListener onOTAStopListener;

    public void setOnOTAStopListener(final OnOTAStopListener onOTAStopListener) {
        this.onOTAStopListener = onOTAStopListener;
    }

    public void request() {
        BleCommandObj commandObj = BleCmdUtil.getOTAStopCmd();
        doRequestAsync(this, commandObj);
    }

    @Override
    protected void onMainThreadResult(int status, BaseBleResponse response) {
        if (onOTAStopListener != null) {
            onOTAStopListener.onOTAStop(status);
        }
    }

    public interface OnOTAStopListener {
        void onOTAStop(int status);
    }
}
