/*
 * Sends one push-notification setting to the server and, on a success reply, stores it and keeps
 * parent and child switches in step. Turning off a type 1, 3 or 17 item also turns off the stored
 * type 2 parent. A type 2 change is copied to every type 3 item of the current user and family.
 * The type of each sent command is kept by serial, so a local failure can still post a reply event
 * with the right type. Results go to the listener first, then to the abstract
 * onSetMessagePushResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.SetMessagePushEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/************
 * 设置消息推送
 ***********/
public abstract class SetMessagePush extends BaseRequest {

    private MessagePush messagePush;

    /**
     * Maps each sent serial to its push type; it is filled in setMessagePush, read only by
     * onAsyncException, and entries are never removed here.
     */
    private ConcurrentHashMap<Long, Integer> mTypes = new ConcurrentHashMap<>();

    private Context mContext;

    private MessagePushDao messagePushDao;

    public SetMessagePush() {
        mContext = ViHomeApplication.getAppContext();
        messagePushDao = new MessagePushDao();
    }

    public void setMessagePush(MessagePush messagePush) {
        this.messagePush = messagePush;
        Command command = CmdManager.getMessagePushCmd(mContext, messagePush);
        RequestConfig requestConfig = command.getRequestConfig();
        requestConfig.state = 2;
        mTypes.put(command.getSerial(), messagePush.getType());
        doRequestAsync(mContext, this, command);
    }

    public abstract void onSetMessagePushResult(int result, MessagePush messagePush);


    /**
     * Returns the task id of the last push sent, or null before the first call.
     */
    public String getDeviceId() {
        return messagePush != null ? messagePush.getTaskId() : null;
    }

    public final void onEventMainThread(SetMessagePushEvent event) {
        long serverSerial = event.getSerial();
        if (needProcess(serverSerial) && event.getCmd() == Cmd.VIHOME_CMD_SP) {
            stopRequest(serverSerial);
            MyLogger.commLog().d("onEventMainThread()-TimerPushEvent:" + event);

            // The listener runs before the local writes, so it is notified before the tables
            // change.
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
            String userId = UserCache.getCurrentUserId(mContext);
            String familyId = FamilyCache.getCurrentFamilyId();
            int type = event.getType();
            int result = event.getResult();
            MessagePush messagePush = event.getMessagePush();
            if (result == ErrorCode.SUCCESS) {

                // The message push stored is the one in the reply, not the one sent.
                messagePushDao.insertData(messagePush);
                int isPush = messagePush.getIsPush();

                if (type == 1) {
                    updateParentMessagePush(userId, familyId, isPush);

                } else if (type == 2) {
                    //同步所有类型3的子项推送开关
                    List<MessagePush> messagePushes = messagePushDao.getUserMessagePushesByType(userId, familyId, 3);
                    // For example, a type 2 reply with isPush 0 sets every type 3 child to 0, and
                    // isPush 1 turns them all on.
                    for (MessagePush sunMessagePush : messagePushes) {
                        sunMessagePush.setIsPush(isPush);
                    }
                    messagePushDao.updateListData(messagePushes);
                } else if (type == 3 || type == 17) {
                    updateParentMessagePush(userId, familyId, isPush);

                }
            }
            // Also reached on failure, where the message push can be null for locally posted
            // failures.
            onSetMessagePushResult(result, messagePush);
        } else {
            MyLogger.commLog().e("onEventMainThread()-sendSerial:" + mSerials + " " +
                    "not contains serverSerial:" + serverSerial);
        }
    }

    // 子项关闭时，同时关闭类型2的父级推送开关
    private void updateParentMessagePush(String userId, String familyId, int isPush) {
        // Only a value other than 1 is copied up, so turning a child on leaves the parent switch
        // as it was.
        if (isPush != 1) {
            MessagePush allMessagePush = messagePushDao.getParentsMessagePushByType(userId, familyId, 2);
            if (allMessagePush != null) {
                allMessagePush.setIsPush(isPush);
                messagePushDao.insertData(allMessagePush);
            }
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        int type = 0;
        // The type stays 0 when the serial was never recorded.
        if (mTypes != null && mTypes.get(serial) != null) {
            type = mTypes.get(serial);
        }
        EventBus.getDefault().post(new SetMessagePushEvent(Cmd.VIHOME_CMD_SP, serial, result, type, null));
    }
}
