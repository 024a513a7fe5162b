/*
 * Sends a search for specific data within a family, given a JSON array of conditions and a result
 * count, and hands the matching reply to eventDataListener. The reply and any asynchronous failure
 * both go through onEventMainThread, because the failure is reposted on the event bus. A match by
 * serial and command stops that request and unsubscribes before the listener is called.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.QuerySearchSpecialDataEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

/**
 * Description :需要搜索的内容
 */

public class QuerySearchSpecialDataRequest extends BaseRequest {
    private static final String TAG = QuerySearchSpecialDataRequest.class.getSimpleName();
    /**
     * Declaring this field hides the inherited mContext; the command and the async request both
     * receive this one, which holds the application context.
     */
    private Context mContext;

    public QuerySearchSpecialDataRequest(final Context context) {
        // A null context throws NullPointerException here, because getApplicationContext is called
        // on it.
        mContext = context.getApplicationContext();
    }

    /**
     * @param familyId       家庭Id
     * @param conditionList  搜索条件
     * @param specifiedCount 读取数量
     */
    public void queryUserMessageRequest(String familyId, JSONArray conditionList, int
            specifiedCount) {
        Command command = CmdManager
                .querySearchSpecialDataCmd(mContext, familyId,  conditionList, specifiedCount);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(QuerySearchSpecialDataEvent event) {
        long serial = event.getSerial();
        // There is no isUpdateData check here: every matching event is forwarded, including the
        // error events posted by onAsyncException.
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_SEARCH_SPECIFIED_DATA) {
            stopRequest(event.getSerial());
            unregisterEvent(this);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    /**
     * Calls stopRequest without a serial, unlike the reply path, and then unsubscribes.
     */
    public void stopQueryUserMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // Posting through EventBus routes the failure to onEventMainThread on the main thread,
        // where it is matched by serial like a normal reply.
        EventBus.getDefault().post(new QuerySearchSpecialDataEvent(Cmd.VIHOME_CMD_SEARCH_SPECIFIED_DATA,
                serial, errorCode));
    }

}
