/*
 * Static access to sensor data, both remote and local. getRecordStatus and getSensorHourAverage
 * each build a request model on the inherited context, attach a listener that forwards results to
 * the caller, and then start the request. The remaining methods read the local database
 * synchronously through DAOs and return their results directly. The class is never instantiated.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessageLast;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.dao.MessageLastDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.StatusRecordEvent;
import com.zenlavex.homemate.model.QuerySensorAverage;
import com.zenlavex.homemate.model.StatusRecordRequest;

import java.util.LinkedHashMap;
import java.util.List;

public class SensorApi extends ZenlavexApi {

    /**
     * Private so that callers use only the static methods.
     */
    private SensorApi() {
    }

    /**
     * 获取日志
     *
     * @param uid
     * @param familyId
     * @param deviceId
     * @param minSeq             最小seq
     * @param maxSeq             最大seq
     * @param readCount          读取条数
     * @param baseResultListener
     */
    public static void getRecordStatus(final String uid, String familyId, final String deviceId, int minSeq,
                                       final int maxSeq, final int readCount,
                                       final BaseResultListener.DataListListener baseResultListener) {
        // The result callback is left empty; results reach the caller only through the event
        // listener.
        StatusRecordRequest statusRecordRequest = new StatusRecordRequest(context) {
            @Override
            public void onStatusRecordRequestResult(int result, List<StatusRecord> statusRecordList, int lastSeq) {
            }
        };
        statusRecordRequest.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // The null check and the type check must both pass; any other event type is
                // dropped. The data array holds one item, the event's statusRecordList.
                if (baseResultListener != null && baseEvent instanceof StatusRecordEvent) {
                    StatusRecordEvent statusRecordEvent = (StatusRecordEvent) baseEvent;
                    Object[] objects = new Object[]{statusRecordEvent.statusRecordList};
                    baseResultListener.onResultReturn(baseEvent, objects);
                }
            }
        });
        // The user name comes from the inherited getUserName rather than from a parameter. maxSeq
        // is passed before minSeq, the reverse of this method's parameter order.
        statusRecordRequest.startStatusRecordRequest(uid, familyId, getUserName(), deviceId, maxSeq, minSeq,
                readCount);
    }

    public static void getSensorHourAverage(String familyId, Device device, int dataTyle,
                                            final BaseResultListener.DataListListener baseResultListener) {
        QuerySensorAverage querySensorAverage = new QuerySensorAverage(context);
        querySensorAverage.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Every result, zero or nonzero, reaches the caller with the event.
                if (baseResultListener != null) {
                    // The data argument is null, so the caller reads the averages from the event
                    // itself.
                    baseResultListener.onResultReturn(baseEvent, null);
                }
            }
        });
        // A null device means no request is sent, so the listener receives nothing from this call.
        if (device != null) {
            querySensorAverage.querySensor(device.getUid(), familyId, device.getDeviceId(), dataTyle);
        }
    }
    /**
     * Local lookup with no network request. The map keeps its insertion order, as the DAO built
     * it.
     */
    public static LinkedHashMap<String,List<StatusRecord>> getLocalRecord(String familyId, String deviceId) {
        return StatusRecordDao.getInstance().getShowRecord(familyId, deviceId);
    }
    public static int getSequenceByType(int sensorType, String deviceId) {
        return StatusRecordDao.getInstance().getSequenceByType(sensorType, deviceId);
    }
    public static MessageLast getMessageLast(String familyId, String deviceId) {
        // A new MessageLastDao is created on each call, unlike the singleton StatusRecordDao used
        // above.
        return new MessageLastDao().selMessageByDeviceId(familyId, deviceId);
    }
}
