/*
 * Asks the cloud for unbound devices of every type, passing the given ssid into the command.
 * Reports the reply through onQueryResult and then the listener. The main-thread handler drops
 * events whose serial is not pending or whose command is not CLOUD_CMD_QUB. Otherwise it stops all
 * requests and unregisters before reporting. A failed send posts a DeviceQueryUnbindEvent with the
 * error code so it reaches the same handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ZenlavexProduct;
import com.zenlavex.homemate.event.DeviceQueryUnbindEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class QueryUnbinds extends BaseRequest {

    /**
     * Set to ZenlavexProduct.ALL on each query; nothing else assigns it.
     */
    private String deviceType;

    public QueryUnbinds(Context context) {
        mContext = context;
    }

    public void queryAllWifiDevices(Context context, boolean needRequestKey, String ssid) {
        MyLogger.commLog().d("QueryUnbinds.queryWifiSockets");
        // The context passed here replaces the one from the constructor for this and later
        // requests.
        this.mContext = context;
        deviceType = ZenlavexProduct.ALL;
        Command command = CmdManager.queryUnbindCmd(context, deviceType, ssid);
        doRequestAsync(context, this, command);
    }

    public final void onEventMainThread(DeviceQueryUnbindEvent event) {
        MyLogger.commLog().d("QueryUnbinds.onEventMainThread event.getDeviceUnbindList() = " + event.getDeviceUnbindList());
        long reSerial = event.getSerial();
        if (!needProcess(reSerial) || event.getCmd() != Cmd.CLOUD_CMD_QUB) {
            MyLogger.commLog().e("Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
            return;
        }
        // Stops every pending request of this object, not only reSerial, before the subscription
        // is dropped.
        stopRequest();
        unregisterEvent(this);
        onQueryResult(event.getDeviceUnbindList(), reSerial, event.getResult());
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    /**
     * Empty hook for subclasses, called before the listener with the device list, serial and
     * result code.
     */
    public void onQueryResult(ArrayList<DeviceQueryUnbind> devices, long reSerial, int result) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        EventBus.getDefault().post(
                new DeviceQueryUnbindEvent(
                        null, 66, serial, errorCode));
    }

    /**
     * Only calls stopProcessResult. Unlike the reply handler, it does not unregister from the bus.
     */
    public void cancel() {
        stopProcessResult();
    }
}
