/*
 * Sends an attribute query for one distribution box and attribute mask, and forwards the matching
 * DistributionBoxDataQueryEvent to eventDataListener without storing anything. With no declared
 * constructor it is built with the default public one rather than shared through a static
 * instance, so each caller owns its own request state and listener. The handler never unregisters
 * itself; callers end the subscription with unregisterEvent().
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class DistributionBoxDataQuery extends BaseRequest {

    /**
     * 查询配电箱数据
     *
     * @param uid         用户id
     * @param deviceId    配电箱id
     * @param attributeId 属性掩码
     */
    public void queryDistributionBoxData(String uid, String deviceId, int attributeId) {
        Command command = CmdManager.queryDistributionBoxData(mContext, uid, deviceId, attributeId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DistributionBoxDataQueryEvent baseEvent) {
        long reSerial = baseEvent.getSerial();
        if (needProcess(reSerial)) {
            int result = baseEvent.getResult();
            if (!isUpdateData(reSerial, result)) {
                stopRequest(reSerial);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(baseEvent);
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // Send failures come back as an event tagged VIHOME_CMD_SEARCH_ATTRIBUTE with null data.
        EventBus.getDefault().post(new DistributionBoxDataQueryEvent(Cmd.VIHOME_CMD_SEARCH_ATTRIBUTE, serial, uid, errorCode,null));
    }

    /**
     * 取消注册EventBus接收事件
     */
    public void unregisterEvent() {
        unregisterEvent(this);
    }

}
