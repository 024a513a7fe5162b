/*
 * Singleton that sends the controller-data query built by CmdManager for a uid and extAddr, then
 * waits for the matching ControllerDataQueryEvent on the main thread and passes it to
 * eventDataListener. Send failures come back through the same event path, so the listener gets
 * success and error replies in one callback. The handler never unregisters itself; callers end the
 * subscription with unregisterEvent().
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ControllerDataQueryEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class ControllerDataQuery extends BaseRequest {

    /**
     * Created eagerly at class load; every caller shares this one instance and its listener.
     */
    private static ControllerDataQuery ourInstance = new ControllerDataQuery();

    public static ControllerDataQuery getInstance() {
        return ourInstance;
    }

    private ControllerDataQuery() {
    }

    /**
     * 主机请求数据
     *
     * @param uid      用户id
     * @param extAddr  设备mac
     */
    public void queryControllerData(String uid, String extAddr) {
        Command command = CmdManager.queryControllerData(mContext, uid, extAddr);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ControllerDataQueryEvent baseEvent) {
        long reSerial = baseEvent.getSerial();
        if (needProcess(reSerial)) {
            int result = baseEvent.getResult();
            // Replies whose serial needProcess rejects are ignored, and when isUpdateData returns
            // true the request is left running and the listener is not called.
            if (!isUpdateData(reSerial, result)) {
                stopRequest(reSerial);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(baseEvent);
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // The error event carries null data and is tagged VIHOME_CMD_QUERY_POWERCONFIG_DEVICE with
        // the errorCode, and it reaches onEventMainThread like a real reply.
        EventBus.getDefault().post(new ControllerDataQueryEvent(new BaseEvent(Cmd.VIHOME_CMD_QUERY_POWERCONFIG_DEVICE, serial, uid, errorCode), null));
    }

    /**
     * 取消注册EventBus接收事件
     */
    public void unregisterEvent() {
        unregisterEvent(this);
    }
}
