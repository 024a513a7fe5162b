/*
 * Fetches the details of one family by its id and hands the reply to the subclass.
 * queryFamilyByFamilyId sends a command that takes only the family id, with no user id.
 * onEventMainThread matches the serial and cmd, stops the request, and calls
 * onQueryFamilyInfoResult and the listener unless isUpdateData returns true. Async errors come
 * back as a QueryFamilyInfoEvent carrying the uid.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyInfoEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 根据familyId获取某个family详细信息
 */
public abstract class QueryFamilyInfo extends BaseRequest {
    /**
     * 根据familyId获取某个family详细信息
     *
     * @param familyId familyId
     */
    public void queryFamilyByFamilyId(String familyId) {
        // No user id is sent; the family id alone picks the family.
        Command command = CmdManager.queryFamilyByFamilyId(familyId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(QueryFamilyInfoEvent queryFamilyInfoevent) {
        long serial = queryFamilyInfoevent.getSerial();
        // Replies for other serials or commands fall through without stopping the request.
        if (needProcess(serial) && queryFamilyInfoevent.getCmd() == Cmd.VIHOME_CMD_QUERY_FAMILY_BY_FAMILYID) {
            stopRequest(serial);
            // The subclass callback runs before the optional listener.
            if (!isUpdateData(serial, queryFamilyInfoevent.getResult())) {
                onQueryFamilyInfoResult(queryFamilyInfoevent);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(queryFamilyInfoevent);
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
        // The uid of the failed request goes into the failure event.
        QueryFamilyInfoEvent event = new QueryFamilyInfoEvent(new BaseEvent(Cmd.VIHOME_CMD_QUERY_FAMILY_BY_FAMILYID, serial, uid, errorCode));
        EventBus.getDefault().post(event);
    }

    public abstract void onQueryFamilyInfoResult(BaseEvent event);
}
