/*
 * Asks the server for a family's latest messages since a given time and hands the reply to
 * eventDataListener. queryLastMessage sends the command asynchronously, and the reply returns as a
 * QueryLastMessageEvent matched by serial and command. An asynchronous failure instead builds an
 * error event and passes it to the listener directly, not through the event bus. stopQuery
 * unsubscribes and stops the request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.QueryLastMessageEvent;
import com.zenlavex.homemate.util.MyLogger;

public class QueryLastMessage extends BaseRequest {

    private static final String TAG = "QueryLastMessage";

    /**
     * Stores the context exactly as passed, in the inherited mContext that queryLastMessage uses
     * to build and send the command.
     */
    public QueryLastMessage(Context context) {
        mContext = context;
    }

    /**
     * 查询用户最新消息
     *
     * @param familyId       家庭ID
     * @param lastUpdateTime 最后更新时间
     */
    public void queryLastMessage(String familyId, long lastUpdateTime) {
        MyLogger.kLog().d();
        Command command = CmdManager.queryLastMessage(mContext, familyId, lastUpdateTime);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 停止查询最新消息
     */
    public void stopQuery() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(QueryLastMessageEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_QUERY_LAST_MESSAGE) {
            unregisterEvent(this);
            // When isUpdateData is true the reply is not forwarded and stopRequest is not called.
            if (!isUpdateData(serial, event.getResult())) {
                stopRequest(serial);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            // A non-matching event is only logged, together with the serials this instance is
            // waiting for.
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + serial
                    + ",serial:" + mSerials);
            return;
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // The error event goes straight to the listener on whichever thread reports the failure;
        // the event subscription is not removed on this path.
        if (eventDataListener != null) {
            final QueryLastMessageEvent event =
                    new QueryLastMessageEvent(Cmd.VIHOME_CMD_QUERY_LAST_MESSAGE, serial, errorCode);
            eventDataListener.onResultReturn(event);
        } else {
            MyLogger.kLog().e("Use didn't set callback");
        }
    }
}
