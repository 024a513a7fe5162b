/*
 * Asks the gateway for the full status of a list of clothes-horse devices and stores the answer
 * locally. query builds the command and either sends it or, for an empty list, posts error 354
 * without sending. When the reply for its serial arrives, a successful non-empty result updates
 * the stored status rows and inserts countdown rows from the same list, and the event is forwarded
 * to eventDataListener whatever the result.
 */
package com.zenlavex.homemate.model.clotheshorse;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.ClotheShorseCountdownDao;
import com.zenlavex.homemate.dao.ClotheShorseStatusDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseAllStatusEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 衣架状态查询
 */

public class QueryClotheShorseStatus extends BaseRequest {

    private static final String TAG = QueryClotheShorseStatus.class.getSimpleName();
    /**
     * This class's own context field, passed by query to both the command builder and
     * doRequestAsync.
     */
    private Context mContext;

    public QueryClotheShorseStatus(Context context) {
        this.mContext = context;
    }

    /**
     * 衣架状态查询
     *
     * @param deviceLists
     */
    public void queryClotheShorseStatus(List<String> deviceLists) {
        MyLogger.commLog().d("QueryClotheShorseStatus.queryClotheShorseStatus deviceLists = " + deviceLists);
        query(deviceLists);
    }

    /**
     * 向主机发送查询命令
     */
    private void query(List<String> deviceLists) {
        Command command = CmdManager.queryClotheShorseStatusCmd(mContext, deviceLists);
        // A null or empty device list is not sent: when a command was still built, the object
        // registers and records its serial itself and posts error code 354, so the caller gets a
        // reply event with that serial.
        if ((deviceLists == null || deviceLists.size() == 0) && command != null) {
            registerEvent(this);
            mSerials.add(command.getSerial());
            onAsyncException(null, command.getSerial(), 354);
        } else {
            doRequestAsync(mContext, this, command);
        }
    }

    /**
     * 处理衣架状态查询接口回调事件
     *
     * @param event
     */
    public final void onEventMainThread(ClotheShorseAllStatusEvent event) {
        MyLogger.commLog().d("QueryClotheShorseStatus.onEventMainThread event.getClotheShorseStatusList() = " + event.getClotheShorseAllStatusList());
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.CLOTHESHORSE_CMD_STATUS_QUERY) {
            stopRequest();
            unregisterEvent(this);
            int result = event.getResult();
            ArrayList<ClotheShorseAllStatus> clotheShorseStatuses = event.getClotheShorseAllStatusList();
            // Local tables change only on ErrorCode.SUCCESS with at least one status; an empty
            // list or a failure leaves them untouched.
            if (result == ErrorCode.SUCCESS && clotheShorseStatuses != null && clotheShorseStatuses.size() != 0) {
                ClotheShorseStatusDao clotheShorseStatusDao = new ClotheShorseStatusDao();
                clotheShorseStatusDao.updateListData(clotheShorseStatuses);
                ClotheShorseCountdownDao clotheShorseCountdownDao = new ClotheShorseCountdownDao();
                clotheShorseCountdownDao.insClotheShorseCountdown(clotheShorseStatuses);
            }
            // Forwarded for every handled reply, including failures and the error event posted by
            // query.
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + "," +
                    "serial:" + mSerials);
        }
    }

    public void onQueryResult(ArrayList<ClotheShorseAllStatus> clotheShorseAllStatuses, long serial, int result) {

    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // The uid is null in every error event of this query; the serial alone ties it to the
        // request.
        EventBus.getDefault().post(new ClotheShorseAllStatusEvent(null, 100, serial, errorCode));
    }

    /**
     * 取消查询并注销事件
     */
    public void cancel() {
        // Undoes what query set up: the event registration and the pending request.
        unregisterEvent(this);
        stopRequest();
    }
}
