/*
 * Lists a user's families, either those in normal state or those deleted, and sends each reply to
 * the matching callback. queryFamilys passes the type with the user id into the command.
 * onEventMainThread checks the serial and cmd, stops the request, and then picks a callback from
 * the type that the event reports. onQueryRecoveryFamilyResult has an empty default, so only
 * subclasses that query deleted families need to override it.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 查询某个用户所有的family。
 */
public abstract class QueryFamilys extends BaseRequest {
    /**
     * 查询正常状态的所有家庭
     */
    public static final int QUERYFAMILYS_TYPE_NORMAL = 0;
    /**
     * 查询已删除的所有家庭
     */
    public static final int QUERYFAMILYS_TYPE_DELETED = 1;

    /**
     * 查询某个用户所有的family。
     *
     * @param userId 用户ID
     * @param type   0：查询正常状态的家庭，1：查询被删除的家庭
     */
    public void queryFamilys(String userId, int type) {
        // type is sent as given; only QUERYFAMILYS_TYPE_NORMAL and QUERYFAMILYS_TYPE_DELETED are
        // defined here.
        Command command = CmdManager.queryFamilys(userId, type);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(QueryFamilyEvent queryFamilyEvent) {
        long serial = queryFamilyEvent.getSerial();
        if (needProcess(serial) && queryFamilyEvent.getCmd() == Cmd.VIHOME_CMD_QUERY_FAMILYS) {
            stopRequest(serial);
            if (!isUpdateData(serial, queryFamilyEvent.getResult())) {
                // The branch reads the type from the event, not from the argument to queryFamilys:
                // 1 goes to onQueryRecoveryFamilyResult, and every other value, including 0, goes
                // to onQueryFamilysResult.
                if (queryFamilyEvent.getType() == QUERYFAMILYS_TYPE_DELETED) {
                    onQueryRecoveryFamilyResult(queryFamilyEvent);
                } else {
                    onQueryFamilysResult(queryFamilyEvent);
                }
                // The listener is told after either branch.
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(queryFamilyEvent);
                }
            }
        }
    }

    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * 异步执行异常的情况
     *
     * @param serial    流水号
     * @param errorCode 错误码
     */
    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // The failure event is built with no type, so which callback it reaches depends on what
        // QueryFamilyEvent returns from getType in that case.
        QueryFamilyEvent event = new QueryFamilyEvent(new BaseEvent(Cmd.VIHOME_CMD_QUERY_FAMILYS, serial, errorCode));
        EventBus.getDefault().post(event);
    }

    /**
     * 查询家庭结果。
     *
     * @param event {@link QueryFamilyEvent}
     */
    public abstract void onQueryFamilysResult(BaseEvent event);

    /**
     * 查询已删除的家庭结果
     *
     * @param event {@link QueryFamilyEvent}
     */
    public void onQueryRecoveryFamilyResult(BaseEvent event) {

    }
}
