/*
 * Sends a power query for one device and passes the matching reply, or a failure, to the listener
 * held by the base request. queryPower builds the command and starts it asynchronously; the reply
 * comes back as a QueryPowerEvent on the main thread and is checked against the pending serials.
 * After the first matching reply the object stops receiving events, and stopQuery ends a query
 * early in the same way.
 */
package com.zenlavex.homemate.model.power;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 类的作用：查询功率
 *
 * Package：com.zenlavex.homemate.model.power
 */
public class QueryPower extends BaseRequest {
    private static final String TAG = "QueryPower";
    /**
     * Remembered from the last queryPower call; deviceId is put into the failure event that
     * onAsyncException builds.
     */
    private String uid;
    private String deviceId;

    public QueryPower(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 查询功率
     */
    public void queryPower(String uid, String deviceId) {
        // Stored before the request starts, so an error reported for this request can still name
        // the queried device.
        this.uid = uid;
        this.deviceId = deviceId;
        Command cmd = CmdManager.queryPower(mContext, uid, deviceId);
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 停止查询
     */
    public void stopQuery() {
        // Unregistering before stopping means a reply that arrives after this call is not handed
        // to the listener.
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(QueryPowerEvent event) {
        long reSerial = event.getSerial();
        // A reply is used only when its serial belongs to a pending request and its command is the
        // power query. Anything else is logged with the pending serials and dropped.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_QUERY_POWER) {
            unregisterEvent(this);// 查询到插座功率后就不接收事件通知
            // When isUpdateData returns true for this serial and result, the request is not
            // stopped and the listener is not called.
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // A failure is reported with the same event type: the error code is the result and the
        // power data is null, so the listener handles both outcomes in one callback.
        QueryPowerEvent event = new QueryPowerEvent(Cmd.VIHOME_CMD_QUERY_POWER, serial, uid, deviceId, errorCode, null);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

}
