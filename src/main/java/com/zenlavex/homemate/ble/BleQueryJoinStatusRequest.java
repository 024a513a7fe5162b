/*
 * Sends the join-status query and reports the outcome through OnQueryJoinStatusListener on the
 * main thread. request builds the command with BleCmdUtil and starts it asynchronously.
 * onMainThreadResult may register for a property report before notifying, and a later
 * onPropertyReport then delivers the SSID-setting status to the same listener. The paired value
 * from the response is kept in a field so that the later report passes the same value. Async
 * failures skip the listener and go onto the EventBus as a BleEvent with command code 6.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.listener.OnPropertyReportListener;
import com.zenlavex.homemate.ble.listener.OnSetSsidReportListener;
import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BleQueryJoinStatusResponse;
import com.zenlavex.homemate.bo.lock.response.SetSsidReport;

import de.greenrobot.event.EventBus;

public class BleQueryJoinStatusRequest extends BlePropertyRequest<BleQueryJoinStatusResponse> implements OnSetSsidReportListener {

    private OnQueryJoinStatusListener onQueryJoinStatusListener;

    /**
     * Set from each response and forced to 0 for network status 0x17; onPropertyReport reuses it.
     * It starts at 0, so a report that arrives before any response passes 0.
     */
    private int paired = 0;

    public void request() {
        stopProcessResult();
        BleCommandObj command = BleCmdUtil.getJoinStatusCmd();
        doRequestAsync(this, command);
    }

    @Override
    protected OnPropertyReportListener getPropertyReportListener() {
        return this;
    }

    public void setOnQueryJoinStatusListener(OnQueryJoinStatusListener onQueryJoinStatusListener) {
        this.onQueryJoinStatusListener = onQueryJoinStatusListener;
    }

    @Override
    protected void onMainThreadResult(int result, BleQueryJoinStatusResponse response) {
        // Stays 0 when the response is null, and 0 matches none of the codes checked below, so a
        // null response never registers for a report.
        int nwkStatus = 0;
        if (response != null) {
            nwkStatus = response.getNwkStatus();
            paired = response.getParied();
            if (nwkStatus == 0x17) {
                //0x17判断为解绑
                paired = 0;
            }
        }
        if (onQueryJoinStatusListener != null) {
            if (result == 0 && (nwkStatus == 0x14 || nwkStatus == 0x13)) {
                // 等待设置SSID结果的属性上报
                registerProperty();
            }
            onQueryJoinStatusListener.onQueryJoinStatus(result, nwkStatus, paired);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        BleEvent bleEvent = new BleEvent(serial, "");
        bleEvent.setCmd(6);
        bleEvent.setMac(uid);
        bleEvent.setStatus(errorCode);
        EventBus.getDefault().post(bleEvent);
    }

    @Override
    public void onPropertyReport(SetSsidReport setSsidReport) {
        unregisterProperty();
        if (onQueryJoinStatusListener != null) {
            onQueryJoinStatusListener.onSetSsidReport(setSsidReport.getStatus(), setSsidReport.getUid(), paired);
        }
    }

    public interface OnQueryJoinStatusListener {
        void onQueryJoinStatus(int result, int nwkStatus, int parired);

        void onSetSsidReport(int status, String uid, int parired);
    }
}
