/*
 * Deletes a password or fingerprint from the lock and reports the result, plus a follow-up
 * property report for fingerprints, to one listener. request saves the item, drops any earlier
 * pending result on this instance, then sends through the base class. After a successful
 * fingerprint delete, the instance registers for property reports and returns itself as the report
 * listener. When the delete-finger report arrives, it unregisters and passes the report status
 * along with the saved item.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.core.BleCmd;
import com.zenlavex.homemate.ble.listener.OnPropertyReportListener;
import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BleAddIdentifyInfoResponse;
import com.zenlavex.homemate.bo.lock.response.PropertyReport;

import de.greenrobot.event.EventBus;

/**
 * 蓝牙锁删除密码/指纹
 */
public class BleDeleteIdentifyInfoRequest extends BlePropertyRequest<BleAddIdentifyInfoResponse> implements
        OnPropertyReportListener {

    public interface OnDeleteIdentifyInfoListener {
        void onDeleteIdentifyInfo(int result);

        void onPropertyReport(int status, String identify_info);
    }

    private OnDeleteIdentifyInfoListener onDeleteIdentifyInfoListener;
    private String item;

    @Override
    protected OnPropertyReportListener getPropertyReportListener() {
        return this;
    }

    public void request(int userid, String identifyInfo) {
        // The item is kept for the result and report callbacks; a later request overwrites it.
        this.item = identifyInfo;
        // Unregisters and clears pending serials from an earlier call before the new command is
        // sent; doRequestAsync registers the instance again.
        stopProcessResult();
        BleCommandObj commandObj = BleCmdUtil.getDeleteIdentifyInfoCmd(userid, identifyInfo);
        doRequestAsync(this, commandObj);
    }

    public void setOnDeleteIdentifyInfoListener(OnDeleteIdentifyInfoListener onDeleteIdentifyInfoListener) {
        this.onDeleteIdentifyInfoListener = onDeleteIdentifyInfoListener;
    }

    @Override
    protected void onMainThreadResult(int result, BleAddIdentifyInfoResponse response) {
        if (onDeleteIdentifyInfoListener != null) {
            // Registration also requires a listener, because it happens inside the null check.
            if (result == 0 && DoorUserBindHelper.isFinger(item)) {// 删除指纹命令成功后，要注册指纹属性上报
                registerProperty();
            }
            onDeleteIdentifyInfoListener.onDeleteIdentifyInfo(result);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        BleEvent event = new BleEvent(serial, "");
        event.setCmd(11);
        event.setMac(uid);
        event.setStatus(errorCode);
        EventBus.getDefault().post(event);
    }


    @Override
    public void onPropertyReport(PropertyReport propertyReport) {
        if (propertyReport != null) {
            // Any other report command is ignored, and the registration stays in place.
            if (propertyReport.getCmd() == BleCmd.CMD_DELETE_FINGER_REPORT) {
                unregisterProperty();
                if (onDeleteIdentifyInfoListener != null) {
                    onDeleteIdentifyInfoListener.onPropertyReport(propertyReport.getStatus(), item);
                }
            }
        }
    }
}
