/*
 * Looks up the list of families that a given user name administers. searchAdminFamilyList sends a
 * command built from the user name alone. onEventMainThread takes replies whose serial passes
 * needProcess and whose cmd is the admin-family query, stops that request, and calls
 * onQueryAdminFamilyResult and then the listener unless isUpdateData returns true.
 * onAsyncException posts a failure event that carries the uid, so errors take the same route.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryAdminFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 查询管理员家庭列表
 */
public abstract class SearchAdminFamily extends BaseRequest {

    /**
     * @param username 用户名
     */
    public void searchAdminFamilyList(String username) {
        // The lookup is by user name, not by user id as in the other family queries.
        Command command = CmdManager.queryAdminFamily(username);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(QueryAdminFamilyEvent queryAdminFamilyEvent) {
        long serial = queryAdminFamilyEvent.getSerial();
        // Serial and cmd must both match before the request is stopped.
        if (needProcess(serial) && queryAdminFamilyEvent.getCmd() == Cmd.VIHOME_CMD_QUERY_ADMIN_FAMILY) {
            stopRequest(serial);
            // The subclass is told before the listener; nothing happens when isUpdateData returns
            // true.
            if (!isUpdateData(serial, queryAdminFamilyEvent.getResult())) {
                onQueryAdminFamilyResult(queryAdminFamilyEvent);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(queryAdminFamilyEvent);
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
        // The uid goes into the failure event along with the serial and the error code.
        QueryAdminFamilyEvent event = new QueryAdminFamilyEvent(new BaseEvent(Cmd.VIHOME_CMD_QUERY_ADMIN_FAMILY, serial, uid, errorCode));
        EventBus.getDefault().post(event);
    }

    /**
     * 查询管理员家庭的列表结果
     *
     * @param event {@link QueryAdminFamilyEvent}
     */
    public abstract void onQueryAdminFamilyResult(BaseEvent event);

}
