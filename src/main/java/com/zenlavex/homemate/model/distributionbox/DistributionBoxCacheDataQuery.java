/*
 * Singleton that asks the hub for the last cached attribute data of one distribution box and, on
 * success, writes the returned rows into DistributionBoxDao before passing the event to
 * eventDataListener. Replies are matched only by serial, not by command code, and the handler
 * unregisters itself on the first accepted reply. Send failures are posted as a
 * DistributionBoxCacheDataEvent tagged VIHOME_CMD_SEARCH_LAST_ATTRIBUTE with null data, so they
 * reach the listener through the same handler.
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DistributionBoxDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DistributionBoxCacheDataEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public class DistributionBoxCacheDataQuery extends BaseRequest {

    private static DistributionBoxCacheDataQuery ourInstance = new DistributionBoxCacheDataQuery();

    public static DistributionBoxCacheDataQuery getInstance() {
        return ourInstance;
    }

    private DistributionBoxCacheDataQuery() {
    }

    /**
     * 主机请求数据
     *
     * @param uid      用户id
     * @param deviceId 配电箱id
     * @param extAddr  设备mac
     */
    public void queryDistributionBoxCacheData(String uid, String deviceId, String extAddr) {
        Command command = CmdManager.queryDistributionBoxCacheData(mContext, uid, deviceId, extAddr);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DistributionBoxCacheDataEvent baseEvent) {
        long reSerial = baseEvent.getSerial();
        if (needProcess(reSerial)) {
            unregisterEvent(this);
            int result = baseEvent.getResult();
            if (!isUpdateData(reSerial, result)) {
                // Data is read only on success, since the error event built in onAsyncException
                // has null in its data slot.
                if (baseEvent.isSuccess()) {
                    MyLogger.jLog().d(baseEvent.getDistributionBoxCacheData().size());
                    DistributionBoxDao.getInstance().updateListData(baseEvent.getDistributionBoxCacheData());
                }
                // The store is updated before stopRequest and the listener call, so a listener
                // that reads DistributionBoxDao sees the new rows.
                stopRequest(reSerial);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(baseEvent);
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        EventBus.getDefault().post(new DistributionBoxCacheDataEvent(new BaseEvent(Cmd.VIHOME_CMD_SEARCH_LAST_ATTRIBUTE, serial, uid, errorCode), null));
    }

    /**
     * 取消注册EventBus接收事件
     */
    public void unregisterEvent() {
        unregisterEvent(this);
    }
}
