/*
 * Sends a set-sub-device-type command for one device and handles the matching reply on the main
 * thread. On success it writes that device to the local store, then passes the event to the result
 * listener. startSetSubDeviceType keeps the device in mDevice, so the reply handler saves the same
 * object that was sent. A send failure is turned into the same event type by onAsyncException, so
 * success and failure both end in onEventMainThread.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.SetSubDeviceTypeEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 设置设备子类型
 */
public class SetSubDeviceTypeRequest extends BaseRequest {
    private static final String TAG = SetSubDeviceTypeRequest.class.getSimpleName();
    private Context mContext;
    private Device mDevice;

    public SetSubDeviceTypeRequest(Context context) {
        mContext = context;
    }

    public void startSetSubDeviceType(String userName, Device device) {
        // A null device sends nothing and leaves mDevice unchanged, so no reply or callback
        // follows.
        if (device != null) {
            mDevice = device;
            String uid = device.getUid();
            String deviceId = device.getDeviceId();
            int subDeviceType = device.getSubDeviceType();
            Command command = CmdManager.setSubDeviceType(mContext, userName, uid, deviceId, subDeviceType);
            BaseRequest baseRequest = this;
            doRequestAsync(mContext, baseRequest, command);
        }
    }

    public final void onEventMainThread(SetSubDeviceTypeEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_SET_SUB_DEVICE_TYPE) {
            // Unregistering comes before the isUpdateData check, so this object stops receiving
            // events even when that check skips the rest of the handling.
            unregisterEvent(this);
            if (!isUpdateData(serial, event.getResult())) {
                stopRequest(serial);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    // The saved device is the object passed to startSetSubDeviceType, so its
                    // sub-type must already hold the new value when the request starts.
                    DeviceDao.getInstance().updateDevice(mDevice);
                }
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
            return;
        }
        // Reached for any event whose serial needProcess rejects or whose command differs; such
        // events are only logged.
        MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int state) {
        // A failure is posted as an event carrying the failed serial and state, so it reaches the
        // listener through onEventMainThread like a reply.
        EventBus.getDefault().post(new SetSubDeviceTypeEvent(Cmd.VIHOME_CMD_SET_SUB_DEVICE_TYPE, serial, state));
    }
}
