/*
 * Queries a family's user messages within a sequence range and handles the reply on the main
 * thread. On success it writes the security and common message lists to their local tables, then
 * asks the home view to refresh. Replies must match a pending serial and the user-message command.
 * The request is then stopped and unregistered. The listener receives the event whether or not the
 * query succeeded. A failed send posts an event with the error code so it follows the same route.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.QueryUserMessageEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 查询用户消息，包括安防消息和普通消息
 */
public class QueryUserMessageRequest extends BaseRequest {
    private static final String TAG = QueryUserMessageRequest.class.getSimpleName();

    private Context mContext;

    public QueryUserMessageRequest(Context context) {
        // Stores the application context, not the caller's, so this object never keeps an Activity
        // alive.
        mContext = context.getApplicationContext();
    }

    public void queryUserMessageRequest(String familyId, String type, String unreadType, int begin, int end, int size) {
        // begin is logged as the maximum sequence and end as the minimum.
        MyLogger.commLog().i("startStatusRecordRequest():maxSequence=" + begin + ",minSequence" + end);
        Command command = CmdManager.queryUserMessageCmd(mContext, familyId, type, unreadType, begin, end, size);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(QueryUserMessageEvent event) {
        long serial = event.getSerial();
        if (!needProcess(serial) || event.getCmd() != Cmd.VIHOME_CMD_QUERY_USER_MESSAGE) {
            // Mismatched replies are dropped here without logging.
            return;
        }
        stopRequest(event.getSerial());
        unregisterEvent(this);
        int result = event.getResult();
        if (result == ErrorCode.SUCCESS) {
            List<MessageSecurity> messageSecurityList = event.getMessageSecurityList();
            // Each list is saved only when present, so a reply carrying just one kind still
            // updates that table.
            if (messageSecurityList != null) {
                new MessageSecurityDao().updateListData(messageSecurityList);
            }
            List<MessageCommon> messageCommonList = event.getMessageCommonList();
            if (messageCommonList != null) {
                MessageCommonDao.getInstance().updateListData(messageCommonList);
            }
            // Posted only on success and only after both lists have been handed to their DAOs.
            EventBus.getDefault().post(new HomeViewRefreshEvent(3));

        }
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    /**
     * 停止查询用户消息
     */
    public void stopQueryUserMessage() {
        stopRequest();
        unregisterEvent(this);
    }


    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        EventBus.getDefault().post(
                new QueryUserMessageEvent(Cmd.VIHOME_CMD_QUERY_USER_MESSAGE, serial, errorCode));
    }
}
