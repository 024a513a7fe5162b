/*
 * Fetches the number of security calls left from the server, caches it in the SecLeftCallCount
 * table and reports it. startGetSecurityCallCount sends the command. The reply, or an event posted
 * by onAsyncException on failure, is handled in onEventMainThread once its serial and command
 * match. The result hook is an empty method that subclasses may override.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SecLeftCallCount;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.SecLeftCallCountDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.GetSecurityCallCountEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;


public class GetSecurityCallCount extends BaseRequest {
    private static final String TAG = GetSecurityCallCount.class.getSimpleName();

    private Context mContext;

    public GetSecurityCallCount(Context context) {
        mContext = context;
    }

    public void startGetSecurityCallCount() {
        Command command = CmdManager.getSecurityCallCount(mContext);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(GetSecurityCallCountEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_GET_SECURITY_CALL_COUNT) {
            stopRequest(reSerial);
            int result = event.getResult();
            // onGetSecurityCallCountResult fires only on success; a failure reaches only
            // eventDataListener.
            if (result == ErrorCode.SUCCESS) {
                SecLeftCallCount secLeftCallCount = event.getSecLeftCallCount();
                // The single record is wrapped in a one-element list because updateListData takes
                // a list.
                List<SecLeftCallCount> secLeftCallCounts = new ArrayList<>();
                secLeftCallCounts.add(secLeftCallCount);
                new SecLeftCallCountDao().updateListData(secLeftCallCounts);
                onGetSecurityCallCountResult(reSerial, result, event.getSecLeftCallCount().getLeftCount());
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public void onGetSecurityCallCountResult(long serial, int result, int callLeftCount) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // The failure event carries a null SecLeftCallCount. onEventMainThread reads it only when
        // the result equals SUCCESS.
        EventBus.getDefault().post(new GetSecurityCallCountEvent(Cmd.VIHOME_CMD_GET_SECURITY_CALL_COUNT, serial, errorCode, null));
    }
}
