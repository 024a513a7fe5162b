/*
 * Sends a reset command for a hub uid and reports the reply through the overridable onResetResult
 * and an optional eventDataListener. startReset remembers which uid each serial belongs to. The
 * event handler matches the reply by serial and command, reports it, then drops the mapping. Async
 * send failures are reposted as ResetEvents, so they follow the same handler path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.ResetEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class Reset extends BaseRequest {
    private final static String TAG = Reset.class.getSimpleName();
    private Context mContext;
    private Map<Long/** serial */, String/** uid */> mSerialToUids = new HashMap<>();

    public Reset(Context context) {
        mContext = context;
        mSerialToUids.clear();
    }

    public void startReset(String uid, String userName, int type) {
        Command cmd = CmdManager.resetCmd(mContext, uid, userName, type);
        final long resetSerial = cmd.getSerial();
        // The mapping is stored before sending, so the reply's serial can be resolved back to the
        // uid it was for.
        mSerialToUids.put(resetSerial, uid);
        doRequestAsync(mContext, this, cmd);
    }

    public final void onEventMainThread(ResetEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_RS) {
            stopRequest(reSerial);

            if (mSerialToUids.containsKey(reSerial)) {
                String uid = mSerialToUids.get(reSerial);
                // An entry whose uid is empty is neither reported nor removed.
                if (!StringUtil.isEmpty(uid)) {
                    onResetResult(uid, reSerial, event.getResult());

                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(event);
                    }
                    mSerialToUids.remove(reSerial);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * No-op hook; subclasses override it to receive the uid, serial and result code.
     */
    public void onResetResult(String uid, long serial, int result) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Reposting the error as a ResetEvent lets onEventMainThread handle it like a real reply,
        // provided the serial is still tracked.
        EventBus.getDefault().post(new ResetEvent(Cmd.VIHOME_CMD_RS, serial, errorCode));
    }
}
