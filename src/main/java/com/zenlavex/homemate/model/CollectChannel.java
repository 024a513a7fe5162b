/*
 * Saves a channel favourite on the server and, on success, writes the ChannelCollection returned
 * in the reply into the local table through updateListData. The request goes out with config state
 * 2. Both the reply and an async failure arrive as a CollectChannelEvent, the failure with a null
 * collection. After the serial and command checks, the subclass receives the result code and then
 * any eventDataListener receives the event.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.ChannelCollection;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.ChannelCollectionDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.CollectChannelEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 通道收藏.
 *
 */
public abstract class CollectChannel extends BaseRequest {
    /**
     * 开始请求通道收藏
     *
     * @param context
     * @param ChannelCollection 收藏信息
     */
    public void startCollectChannel(Context context, ChannelCollection ChannelCollection) {
        Command command = CmdManager.collectChannel(context, ChannelCollection);
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }

    /**
     * Unregisters first and then calls stopRequest with no serial, so a reply that arrives later
     * is no longer delivered to this object.
     */
    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(CollectChannelEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_COLLECTION_CHANNEL) {
            // Unregistering before the isUpdateData check means later events are ignored even when
            // no result is delivered for this one.
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (event.getResult() == ErrorCode.SUCCESS) {//服务器保存成功，更新本地收藏
                    // The single reply object is wrapped in a list because the DAO method takes a
                    // list; on any other result the local table is left as it is.
                    List<ChannelCollection> ChannelCollectionList = new ArrayList<>();
                    ChannelCollectionList.add(event.getChannelCollection());
                    new ChannelCollectionDao().updateListData(ChannelCollectionList);
                }
                onCollectChannelResult(event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        EventBus.getDefault().post(new CollectChannelEvent(Cmd.VIHOME_CMD_COLLECTION_CHANNEL, serial, errorCode, null));
    }

    public abstract void onCollectChannelResult(int result);

}
