/*
 * Queries the device rights that family members hold for devices with no room.
 * queryFamilyDeviceAuthority builds the command from the user and family ids and starts it
 * asynchronously. onEventMainThread takes replies whose serial passes needProcess and whose cmd
 * matches, then calls onQueryDeviceAuthorityResult and the listener unless isUpdateData returns
 * true. onAsyncException builds a failure event with the same cmd and posts it, so that errors
 * reach that handler too.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyDeviceAuthroityEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 查询家庭下家人未分配房间的设备权限
 */
public abstract class QueryFamilyDeviceAuthority extends BaseRequest {

    /**
     * 查询家人未分配房间的设备权限
     *
     * @param userId   用户ID
     * @param familyId familyId
     */
    public void queryFamilyDeviceAuthority(String userId, String familyId) {
        // Both ids go into the command as given; neither is checked for null here.
        Command command = CmdManager.queryFamilyDeviceAuthority(userId, familyId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(QueryFamilyDeviceAuthroityEvent queryFamilyDeviceAuthroityEvent) {
        long serial = queryFamilyDeviceAuthroityEvent.getSerial();
        // Another event of this class that carries a different cmd is dropped here.
        if (needProcess(serial) && queryFamilyDeviceAuthroityEvent.getCmd() == Cmd.VIHOME_CMD_FAMILY_AUTHORITY_DEVICE_QUERY) {
            stopRequest(serial);
            // Only results that isUpdateData rejects reach the subclass; the listener is told
            // after the subclass.
            if (!isUpdateData(serial, queryFamilyDeviceAuthroityEvent.getResult())) {
                onQueryDeviceAuthorityResult(queryFamilyDeviceAuthroityEvent);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(queryFamilyDeviceAuthroityEvent);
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
        // This BaseEvent gets no uid, unlike the one in QueryFamilyInfo, so any uid read from the
        // failure event comes from the BaseEvent defaults.
        QueryFamilyDeviceAuthroityEvent event = new QueryFamilyDeviceAuthroityEvent(new BaseEvent(Cmd.VIHOME_CMD_FAMILY_AUTHORITY_DEVICE_QUERY, serial, errorCode));
        EventBus.getDefault().post(event);
    }


    /**
     * @param event 查询未分配房间给家人的设备权限结果。 {@link QueryFamilyDeviceAuthroityEvent}
     */
    public abstract void onQueryDeviceAuthorityResult(BaseEvent event);
}
