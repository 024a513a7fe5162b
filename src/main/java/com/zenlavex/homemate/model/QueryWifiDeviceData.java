/*
 * Requests one page of a Wi-Fi device's data since a given update time and forwards each matching
 * reply to the listener. On a reply it only calls stopSendTask for that serial. It neither
 * unregisters nor stops the request, so the object stays subscribed until stopQueryData is called.
 * A failed send posts a QueryWifiDeviceDataEvent with the error code and current user id, which
 * the same handler then passes on.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.QueryWifiDeviceDataEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * des:查询wifi设备数据
 */
public class QueryWifiDeviceData extends BaseRequest {
    private static final String TAG = "QueryWifiDeviceData";
    private Context mContext;

    public QueryWifiDeviceData(Context context) {
        mContext = context;
    }

    /**
     * @param deviceDataUid 标识
     * @param familyId      家庭标识
     * @param updateTime    上次数据更新时间
     * @param pageIndex     当前页数
     * @param dataType      数据类型
     */
    public void queryData(String deviceDataUid, String familyId, long updateTime, int pageIndex, String dataType) {
        // The current user name is read from UserCache at send time rather than passed in.
        Command command = CmdManager.queryWifiDeviceData(mContext, UserCache.getCurrentUserName(mContext), deviceDataUid, familyId, updateTime, pageIndex, dataType);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 停止查询
     */
    public void stopQueryData() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(QueryWifiDeviceDataEvent event) {
        long reSerial = event.getSerial();
        // Replies with a serial that is not pending, or with a command other than
        // QUERY_WIFI_DEVICE_DATA, are dropped silently.
        if ((!needProcess(reSerial))
                || event.getCmd() != Cmd.QUERY_WIFI_DEVICE_DATA) {
            return;
        }
        // Stops only the send task for this serial; the bus subscription and any other pending
        // serials remain.
        stopSendTask(reSerial);
        MyLogger.commLog().d("QueryWifiDeviceDataEvent-eventDataListener:" + eventDataListener);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }


    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // Only the serial, error code and current user id come from this call; the other
        // constructor arguments are constants.
        QueryWifiDeviceDataEvent event = new QueryWifiDeviceDataEvent(
                147, serial, errorCode, UserCache.getCurrentUserId(mContext), -1, -1,0L,null);
        EventBus.getDefault().post(event);
    }
}
