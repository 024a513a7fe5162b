/*
 * Lists all members of a family. queryFamilyUsers sends the command, and onEventMainThread takes
 * the matching reply, stops the request, unregisters and, unless isUpdateData returns true, calls
 * onQueryFamilysResult and then the listener. onAsyncException posts a QueryFamilyUsersEvent with
 * the error code so that failures go through the same handler.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyUsersEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 查询某个family下的所有成员
 */
public abstract class QueryFamilyUsers extends BaseRequest {
    /**
     * Stops any request and unregisters; safe to call when no query is pending only as far as the
     * base methods allow.
     */
    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * 查询某个family下的所有成员
     *
     * @param userId   用户ID
     * @param familyId familyId
     */
    public void queryFamilyUsers(String userId, String familyId) {
        // Each call sends a new command with its own request cycle.
        Command command = CmdManager.queryFamilyUsers(userId, familyId);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 查询家庭成员结果
     *
     * @param queryFamilyUsersEvent {@link QueryFamilyUsersEvent}
     */
    public final void onEventMainThread(QueryFamilyUsersEvent queryFamilyUsersEvent) {
        long serial = queryFamilyUsersEvent.getSerial();
        if (needProcess(serial) && queryFamilyUsersEvent.getCmd() == Cmd.VIHOME_CMD_QUERY_FAMILY_USERS) {
            stopRequest(serial);
            // Unregisters right after a matching reply, so events that come after it no longer
            // reach this object.
            unregisterEvent(this);
            if (!isUpdateData(serial, queryFamilyUsersEvent.getResult())) {
                onQueryFamilysResult(queryFamilyUsersEvent);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(queryFamilyUsersEvent);
                }
            }
        }
    }

    /**
     * 异步执行异常的情况
     *
     * @param serial    流水号
     * @param errorCode 错误码
     */
    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // No uid goes into the failure BaseEvent.
        QueryFamilyUsersEvent event = new QueryFamilyUsersEvent(new BaseEvent(Cmd.VIHOME_CMD_QUERY_FAMILY_USERS, serial, errorCode));
        EventBus.getDefault().post(event);
    }

    /**
     * 查询家庭成员结果。
     *
     * @param event {@link QueryFamilyUsersEvent}
     */
    public abstract void onQueryFamilysResult(BaseEvent event);
}
