/*
 * Fetches the most recent messages of a family and passes the outcome to registered listeners. A
 * single process-wide instance owns one QueryLastMessage request and one MessageLastDao.
 * queryLatestMessageByFamilyId reads the stored last update time and starts a request. The request
 * reports back through onResultReturn, which sends success to callbackLatestMessage and any other
 * result code to callbackFail. Listeners live in one concurrent set shared by all callers, so
 * every registered listener receives every result, whichever caller started the query.
 */
package com.zenlavex.homemate.model.message;

import android.content.Context;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.MessageLast;
import com.zenlavex.homemate.dao.MessageLastDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryLastMessageEvent;
import com.zenlavex.homemate.model.QueryLastMessage;
import com.zenlavex.homemate.util.MyLogger;

import java.util.Iterator;
import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

public class QueryLatestMessage implements EventDataListener {

    /**
     * Monitor for the lazy creation in getInstance; it guards only construction, not the query or
     * listener methods.
     */
    private static final String LOCK = "queryLatestMessageLock";
    private static QueryLatestMessage sQueryLatestMessage;
    /**
     * Being a set, adding the same listener twice registers it once; the concurrent set allows
     * adds and removes while a callback loop is iterating.
     */
    private ConcurrentHashSet<OnQueryLatestMessageListener> mOnQueryLatestMessageListeners = new ConcurrentHashSet<>();
    private QueryLastMessage mQueryLastMessage;
    private MessageLastDao mMessageLastDao;
    private Context mContext;

    private QueryLatestMessage(Context context) {
        // The context from the first getInstance call is kept for the singleton's lifetime.
        mContext = context;
        mQueryLastMessage = new QueryLastMessage(mContext);
        // Registering this object as the request's listener is what routes results into
        // onResultReturn.
        mQueryLastMessage.setEventDataListener(this);
        mMessageLastDao = new MessageLastDao();
    }

    public static QueryLatestMessage getInstance(Context context) {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from building two instances; context arguments after the
        // first call are ignored.
        if (sQueryLatestMessage == null) {
            synchronized (LOCK) {
                if (sQueryLatestMessage == null) {
                    sQueryLatestMessage = new QueryLatestMessage(context);
                }
            }
        }
        return sQueryLatestMessage;
    }

    /**
     * Query the latest messages.
     */
    public void queryLatestMessageByFamilyId(String familyId) {
        // The one request object is reused for every family, so it is stopped before the new query
        // starts.
        mQueryLastMessage.stopQuery();
        // 获取lastupdateTime
        long lastTime  = mMessageLastDao.getLastUpdateTime(familyId);
        MyLogger.kLog().d("familyId:" + familyId + ",lastTime:" + lastTime);
        mQueryLastMessage.queryLastMessage(familyId, lastTime);
    }

    public void stopQuery() {
        mQueryLastMessage.stopQuery();
    }

    @Override
    public final void onResultReturn(BaseEvent baseEvent) {
        MyLogger.kLog().d(baseEvent);
        // Events of any other type are logged and otherwise dropped.
        if (baseEvent instanceof QueryLastMessageEvent) {
            QueryLastMessageEvent event = (QueryLastMessageEvent) baseEvent;
            int result = event.getResult();
            // Any code other than ErrorCode.SUCCESS reaches listeners unchanged as the failure
            // code.
            if (result == ErrorCode.SUCCESS) {
                callbackLatestMessage(event.getMessageList());
            } else {
                callbackFail(result);
            }
        }
    }

    public void addQueryLatestMessageListener(OnQueryLatestMessageListener onQueryLatestMessageListener) {
        if (onQueryLatestMessageListener != null) {
            mOnQueryLatestMessageListeners.add(onQueryLatestMessageListener);
        }
    }

    public void removeQueryLatestMessageListener(OnQueryLatestMessageListener onQueryLatestMessageListener) {
        if (onQueryLatestMessageListener != null) {
            mOnQueryLatestMessageListeners.remove(onQueryLatestMessageListener);
        }
    }

    private void callbackLatestMessage(List<MessageLast> lastMessages) {
        // Every listener receives the same list reference, so a listener that changes the list
        // affects the ones called after it.
        if (mOnQueryLatestMessageListeners != null && !mOnQueryLatestMessageListeners.isEmpty()) {
            OnQueryLatestMessageListener onQueryLatestMessageListener;
            for (Iterator<OnQueryLatestMessageListener> iterator = mOnQueryLatestMessageListeners.iterator(); iterator.hasNext(); ) {
                onQueryLatestMessageListener = iterator.next();
                if (onQueryLatestMessageListener != null) {
                    onQueryLatestMessageListener.onLatestMessage(lastMessages);
                }
            }
        }
    }

    private void callbackFail(int errorCode) {
        if (mOnQueryLatestMessageListeners != null && !mOnQueryLatestMessageListeners.isEmpty()) {
            OnQueryLatestMessageListener onQueryLatestMessageListener;
            for (Iterator<OnQueryLatestMessageListener> iterator = mOnQueryLatestMessageListeners.iterator(); iterator.hasNext(); ) {
                onQueryLatestMessageListener = iterator.next();
                if (onQueryLatestMessageListener != null) {
                    onQueryLatestMessageListener.onQueryFail(errorCode);
                }
            }
        }
    }

    /**
     * Both methods run synchronously inside onResultReturn, and exactly one of them is called per
     * QueryLastMessageEvent.
     */
    public interface OnQueryLatestMessageListener {
        /**
         * Latest messages result
         *
         * @param messages
         */
        void onLatestMessage(List<MessageLast> messages);
        /**
         * Messages query failed.
         *
         * @param result
         */
        void onQueryFail(int result);

    }
}
