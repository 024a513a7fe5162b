/*
 * Sends a request to pause or resume a linkage and, on success, saves the new pause flag into the
 * stored linkage. Replies and failures both come through onEventMainThread, which checks serial
 * and command. Subclasses get the outcome through onActivateLinkageResult, and then
 * eventDataListener gets the event. The handler does not unregister itself; cancel() unregisters
 * and stops the request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ActivateLinkageEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 激活联动
 */
public abstract class ActivateLinkage extends BaseRequest {
    private static final String TAG = ActivateLinkage.class.getSimpleName();
    private Context mContext;
    private LinkageDao mLinkageDao;
    /**
     * Both are set by the start call, but the reply handler reads the linkage id from the event
     * instead.
     */
    private String uid, linkageId;
    /**
     * Written into the stored linkage when the reply reports success.
     */
    private int isPause;

    public ActivateLinkage(Context context) {
        this.mContext = context;
        mLinkageDao = new LinkageDao();
    }

    public void startActivateLinkage(String uid, String userName, String linkageId, int isPause) {
        this.uid = uid;
        this.linkageId = linkageId;
        this.isPause = isPause;
        Command command = CmdManager.activateLinkageCmd(mContext, uid, userName, linkageId, isPause);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ActivateLinkageEvent event) {
        long reSerial = event.getSerial();
        // An event with any other serial or command is only logged.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_LINKAGE_SERVICE_ACTIVE) {
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    String linkageId = event.getLinkageId();
                    // A missing linkage is skipped; only a stored one is updated.
                    Linkage linkage = mLinkageDao.selLinkageByLinkageId(linkageId);
                    if (linkage != null) {
                        linkage.setIsPause(isPause);
                        mLinkageDao.updLinkage(linkage);
                    }
                }
                // The uid passed here comes from the event, not from the field.
                onActivateLinkageResult(event.getUid(), reSerial, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * Unregisters first so no further reply reaches this object, then stops the request.
     */
    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    @Override
    protected final void onAsyncException(String taskUid, long serial, int resultCode) {
        // A failure becomes a reply with taskUid as uid and an empty linkage id, so
        // onEventMainThread reports its result code the same way as a real reply.
        EventBus.getDefault().post(new ActivateLinkageEvent(Cmd.VIHOME_CMD_LINKAGE_SERVICE_ACTIVE, serial, resultCode, taskUid, "", 0));
    }

    /**
     * 开启联动返回接口
     *
     * @param uid
     * @param serial
     * @param result
     */
    public abstract void onActivateLinkageResult(String uid, long serial, int result);
}
