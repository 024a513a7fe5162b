/*
 * Singleton that sends a power query for one device and forwards the matching
 * ControllerQueryPowerEvent to eventDataListener without storing anything. Replies are filtered by
 * serial through needProcess and by the VIHOME_CMD_QUERY_AVERAGE_POWER command code. The handler
 * unregisters itself on the first such reply, then stops the request and notifies the listener
 * unless isUpdateData holds it back.
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.ControllerQueryPowerEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * Title: ControllerQueryPower
 * Description:查询主机功率等信息
 */
public class ControllerQueryPower extends BaseRequest {

    private static ControllerQueryPower ourInstance = new ControllerQueryPower();

    public static ControllerQueryPower getInstance() {
        return ourInstance;
    }

    private ControllerQueryPower() {
    }

    public void queryControllerPower(String uid, String deviceId) {
        Command command = CmdManager.queryControllerPower(mContext, uid, deviceId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ControllerQueryPowerEvent baseEvent) {
        long reSerial = baseEvent.getSerial();
        if (needProcess(reSerial)) {
            int cmd = baseEvent.getCmd();
            if (cmd == Cmd.VIHOME_CMD_QUERY_AVERAGE_POWER) {
                unregisterEvent(this);
                int result = baseEvent.getResult();
                if (!isUpdateData(reSerial, result)) {
                    stopRequest(reSerial);
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(baseEvent);
                    }
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // Send failures become an event with that same command code and null in its data slot, so
        // the listener gets no data with an error.
        EventBus.getDefault().post(new ControllerQueryPowerEvent(Cmd.VIHOME_CMD_QUERY_AVERAGE_POWER, serial, uid, errorCode,null));
    }

}
