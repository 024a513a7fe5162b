/*
 * Sends a sensor-average query for one device and handles the reply on the main thread. The reply
 * handler accepts only a pending serial with the sensor-average command. On success it saves the
 * data list locally, then passes the event to the listener. querySensor keeps the uid, family and
 * device ids in fields because saveLocalData reads them later to key the stored rows. A failed
 * send becomes a SensorAverageEvent handed straight to the listener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.SensorAverageDataDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SensorAverageEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

/**
 * des:查询传感器平均数据
 */
public class QuerySensorAverage extends BaseRequest {
    private static final String TAG = "QuerySensorAverage";
    /**
     * Set on each querySensor call and read when the reply is saved. A second query before the
     * first reply overwrites these ids, so the saved rows use the latest ids.
     */
    private String uid;
    private String familyId;
    private String deviceId;

    public QuerySensorAverage(Context context) {
        mContext = context;
    }

    /**
     * @param uid      用户标识
     * @param familyId 家庭标识
     * @param deviceId 设备标识
     * @param dataType 数据类型
     */
    public void querySensor(String uid, String familyId, String deviceId, int dataType) {
        this.familyId = familyId;
        this.uid = uid;
        this.deviceId = deviceId;
        Command command = CmdManager.querySensorAverage(mContext, uid, familyId, deviceId, dataType);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 停止查询
     */
    public void stopQuery() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(SensorAverageEvent event) {
        long reSerial = event.getSerial();
        // A reply whose serial is not pending, or that carries another command, is logged and
        // dropped.
        if ((!needProcess(reSerial))
                || event.getCmd() != Cmd.VIHOME_CMD_QUERY_SENSOR_AVERAGE) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
            return;
        }
        unregisterEvent(this);
        // The reply is saved and the listener is called only when isUpdateData returns false for
        // this serial and result.
        if (!isUpdateData(reSerial, event.getResult())) {
            stopRequest(reSerial);
            saveLocalData(event);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    private void saveLocalData(BaseEvent baseEvent) {
        if (baseEvent.getResult() == ErrorCode.SUCCESS) {
            //存入本地
            int dataType = ((SensorAverageEvent) baseEvent).getDataType();
            List<SensorHourData> list = ((SensorAverageEvent) baseEvent).getDataList();
            if (list != null) {
                // Nothing is written when familyId is empty. dataType goes to the DAO as its
                // decimal string, e.g. 2 becomes "2".
                if (!StringUtil.isEmpty(familyId))
                    new SensorAverageDataDao().updSensorData(familyId, uid, dataType + "", deviceId, list);
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // The failure event is built from the failing serial and error code. It goes straight to
        // the listener and never passes through onEventMainThread or saveLocalData.
        SensorAverageEvent event = new SensorAverageEvent(
                163, serial, errorCode, null);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }
}
