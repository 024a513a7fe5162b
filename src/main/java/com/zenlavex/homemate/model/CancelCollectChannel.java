/*
 * Asks the server to cancel one channel favourite and, on success, deletes the matching local
 * ChannelCollection row. The request is sent with its config state set to 2 and answered by a
 * CancelCollectChannelEvent. An async failure is posted as the same event with a null collection
 * id, so one handler covers both paths. The subclass gets the result code first, then any
 * eventDataListener gets the event.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.ChannelCollectionDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.CancelCollectChannelEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 取消通道收藏.
 */
public abstract class CancelCollectChannel extends BaseRequest {
    private static final String TAG = CancelCollectChannel.class.getSimpleName();

    /**
     * 开始请求取消通道收藏
     * @param context
     * @param channelCollectionId 收藏编号
     */
    public void startCancelCollectChannel(Context context, String channelCollectionId) {
        Command command = CmdManager.cancelCollectChannel(context, channelCollectionId);
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this,command);
    }

    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(CancelCollectChannelEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_COLLECTION_CHANNEL_CANCLE) {
            // Unregistering happens before the isUpdateData check, so the object stops receiving
            // events even when that check holds and no result is delivered.
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                // The local delete uses the id carried in the reply, not the one passed to
                // startCancelCollectChannel, and on any other result the local row is kept.
                if (event.getResult() == ErrorCode.SUCCESS) {//服务器删除成功删除本地数据
                    new ChannelCollectionDao().delChannelCollection(event.getChannelCollectionId());
                }
                onCancelCollectChannelResult(event.getResult());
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
        EventBus.getDefault().post(new CancelCollectChannelEvent(Cmd.VIHOME_CMD_COLLECTION_CHANNEL_CANCLE, serial, errorCode, null));
    }

    public abstract void onCancelCollectChannelResult(int result);

}
