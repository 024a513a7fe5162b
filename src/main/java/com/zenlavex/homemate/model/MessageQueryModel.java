package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Searches the messages of a family on the server (cmd 250, {@link QuerySearchSpecialDataRequest})
 * by table, message type, the sequence range and the devices and dates chosen in a filter. The
 * answer goes to the event data listener.
 */
public class MessageQueryModel extends QuerySearchSpecialDataRequest {

    public MessageQueryModel(Context context) {
        super(context);
    }

    public void query(String familyId, int start, int end, String tableName, int type, int pageSize,
                      List<String> deviceIds, List<String> dates) {
        querySearchSpecialData(familyId, start, end, tableName, type, pageSize, deviceIds, dates);
    }

    /**
     * One search condition: the table, the type, the sequence range (start to end, -1 for
     * open), and the device ids and dates when a filter chose some.
     */
    public void querySearchSpecialData(String familyId, int start, int end, String tableName, int type, int pageSize,
                                       List<String> deviceIds, List<String> dates) {
        JSONArray conditionList = new JSONArray();
        try {
            JSONObject condition = new JSONObject();
            condition.put("tableName", tableName);
            condition.put("type", type);
            condition.put("startNo", start);
            condition.put("endNo", end);
            if (deviceIds != null && !deviceIds.isEmpty()) {
                condition.put("deviceIdList", new JSONArray(deviceIds));
            }
            if (dates != null && !dates.isEmpty()) {
                condition.put("dateList", new JSONArray(dates));
            }
            conditionList.put(condition);
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        queryUserMessageRequest(familyId, conditionList, pageSize);
    }
}
