/*
 * Requests user messages of two kinds, named by the strings messageSecurity and messageCommon, and
 * passes the result to registered listeners. One process-wide instance owns a single
 * QueryUserMessageRequest, so each of the three query methods first calls stopQueryUserMessage on
 * it and then sends a new request built from a sequence number. That number is the latest stored
 * sequence from the matching DAO, or a maximum supplied by the caller. The request answers through
 * onResultReturn, which on success hands getMessageSecurityList() to onQuerySecuritySuccess and
 * otherwise passes the result code to onQuerySecurityFail.
 */
package com.zenlavex.homemate.model.message;

import android.content.Context;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryUserMessageEvent;
import com.zenlavex.homemate.model.QueryUserMessageRequest;
import com.zenlavex.homemate.util.MyLogger;

import java.util.Iterator;
import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

public class QueryUserMessage implements EventDataListener {

    private static final String LOCK = "QueryUserMessageLock";
    private static QueryUserMessage sQueryUserMessage;
    /**
     * Being a set, a listener added twice is held once; the concurrent set allows adds and removes
     * during a callback loop.
     */
    private ConcurrentHashSet<OnQueryMessageCommonListener> mOnQueryMessageCommonListeners = new ConcurrentHashSet<>();
    private Context mContext;
    private QueryUserMessageRequest mQueryUserMessageRequest;
    private MessageSecurityDao mMessageSecurityDao;
    private MessageCommonDao mMessageCommonDao;

    /**
     * Count sent with both messageCommon requests; the security query passes the literal 20
     * instead.
     */
    private static final int MESSAGE_COMMON_MAX_NUM = 20;

    /**
     * Overwritten on each queryLatestMessageCommon call with that call's user id.
     */
    private String userId;

    private QueryUserMessage(Context context) {
        mContext = context;
        mQueryUserMessageRequest = new QueryUserMessageRequest(mContext);
        mQueryUserMessageRequest.setEventDataListener(this);
        mMessageSecurityDao = new MessageSecurityDao();
        // The security DAO is created per instance, while the common DAO comes from
        // MessageCommonDao.getInstance().
        mMessageCommonDao = MessageCommonDao.getInstance();
    }

    public static QueryUserMessage getInstance(Context context) {
        // Double-checked creation: only the first caller's context is kept, and later context
        // arguments are ignored.
        if (sQueryUserMessage == null) {
            synchronized (LOCK) {
                if (sQueryUserMessage == null) {
                    sQueryUserMessage = new QueryUserMessage(context);
                }
            }
        }
        return sQueryUserMessage;
    }

    /**
     * Query the security messages after the latest stored sequence.
     */

    public void queryUserMessageSecurity(String familyId) {
        // All three query methods share this request object, so it is stopped before being reused.
        mQueryUserMessageRequest.stopQueryUserMessage();

        MessageSecurity messageSecurity = mMessageSecurityDao.selLatestMessage(familyId);
        // -1 stands for no stored message, so a family with nothing saved locally sends -1 instead
        // of a sequence.
        int sequence = -1;
        if (messageSecurity != null) {
            sequence = messageSecurity.getSequence();
        }
        MyLogger.kLog().d("familyId:" + familyId + ",sequence:" + sequence);
        // Arguments by position: family id, an empty string, the table name, -1 in the fourth
        // slot, the stored sequence in the fifth and a count of 20.
        mQueryUserMessageRequest.queryUserMessageRequest(familyId, "", "messageSecurity", -1, sequence, 20);
    }

    /**
     * 根据每条消息里面的sequence进行轮询
     * @param userId
     * @param familyId
     */
    public void queryLatestMessageCommon(String userId, String familyId) {
        this.userId = userId;
        mQueryUserMessageRequest.stopQueryUserMessage();
        // The latest common message is looked up by both user and family, while the security
        // lookup uses the family only.
        MessageCommon messageCommon = mMessageCommonDao.selLatestMessage(userId, familyId);
        int sequence = -1;
        if (messageCommon != null) {
            sequence = messageCommon.getSequence();
        }
        MyLogger.aLog().d("userId:" + userId + ",sequence:" + sequence);
        // Example: if the newest stored common message has sequence 57 the call is (familyId, "0",
        // "messageCommon", -1, 57, 20); with none stored it becomes (familyId, "0",
        // "messageCommon", -1, -1, 20).
        mQueryUserMessageRequest.queryUserMessageRequest(familyId, String.valueOf(0), "messageCommon", -1, sequence, MESSAGE_COMMON_MAX_NUM);
    }

    /**
     * 根据最大的sequence进行轮询
     * @param familyId
     * @param maxSequence
     */
    public void queryMessageCommon(String familyId, int maxSequence) {
        mQueryUserMessageRequest.stopQueryUserMessage();
        MyLogger.aLog().d("familyId:" + familyId + ",maxSequence:" + maxSequence);
        // The slots used by queryLatestMessageCommon are swapped: the caller's maxSequence goes
        // fourth and -1 fifth, and no DAO is read; maxSequence 40 gives (familyId, "0",
        // "messageCommon", 40, -1, 20).
        mQueryUserMessageRequest.queryUserMessageRequest(familyId, String.valueOf(0), "messageCommon", maxSequence, -1, MESSAGE_COMMON_MAX_NUM);
    }

    public void stopQuery() {
        mQueryUserMessageRequest.stopQueryUserMessage();
    }

    @Override
    public final void onResultReturn(BaseEvent baseEvent) {
        MyLogger.kLog().d(baseEvent);
        // Events of any other type are logged and otherwise dropped.
        if (baseEvent instanceof QueryUserMessageEvent) {
            QueryUserMessageEvent event = (QueryUserMessageEvent) baseEvent;
            int result = event.getResult();
            if (result == ErrorCode.SUCCESS) {
                // All three query methods share this callback, so every successful
                // QueryUserMessageEvent is forwarded as getMessageSecurityList().
                callbackMessageSecurity(event.getMessageSecurityList());
            } else {
                callbackFail(result);
            }
        }
    }

    /**
     * Null is ignored, and because the set holds one entry per listener, a single remove undoes
     * any number of adds.
     */
    public void addQueryMessageCommonListener(OnQueryMessageCommonListener onQueryMessageSecurityListener) {
        if (onQueryMessageSecurityListener != null) {
            mOnQueryMessageCommonListeners.add(onQueryMessageSecurityListener);
        }
    }

    public void removeQueryMessageCommonListener(OnQueryMessageCommonListener onQueryMessageSecurityListener) {
        if (onQueryMessageSecurityListener != null) {
            mOnQueryMessageCommonListeners.remove(onQueryMessageSecurityListener);
        }
    }

    /**
     * Every listener receives the same list reference, so changes one listener makes are seen by
     * the ones called after it.
     */
    private void callbackMessageSecurity(List<MessageSecurity> MessageSecuritys) {
        if (mOnQueryMessageCommonListeners != null && !mOnQueryMessageCommonListeners.isEmpty()) {
            OnQueryMessageCommonListener OnQueryMessageSecurityListener;
            for (Iterator<OnQueryMessageCommonListener> iterator = mOnQueryMessageCommonListeners.iterator(); iterator.hasNext(); ) {
                OnQueryMessageSecurityListener = iterator.next();
                if (OnQueryMessageSecurityListener != null) {
                    OnQueryMessageSecurityListener.onQuerySecuritySuccess(MessageSecuritys);
                }
            }
        }
    }

    private void callbackFail(int errorCode) {
        if (mOnQueryMessageCommonListeners != null && !mOnQueryMessageCommonListeners.isEmpty()) {
            OnQueryMessageCommonListener OnQueryMessageSecurityListener;
            for (Iterator<OnQueryMessageCommonListener> iterator = mOnQueryMessageCommonListeners.iterator(); iterator.hasNext(); ) {
                OnQueryMessageSecurityListener = iterator.next();
                if (OnQueryMessageSecurityListener != null) {
                    OnQueryMessageSecurityListener.onQuerySecurityFail(errorCode);
                }
            }
        }
    }

    /**
     * Both methods run synchronously inside onResultReturn, and exactly one of them is called per
     * QueryUserMessageEvent.
     */
    public interface OnQueryMessageCommonListener {
        /**
         * Message result.
         *
         * @param MessageSecurities
         */
        void onQuerySecuritySuccess(List<MessageSecurity> MessageSecurities);

        /**
         * Messages query failed.
         *
         * @param result
         */
        void onQuerySecurityFail(int result);

    }
}
