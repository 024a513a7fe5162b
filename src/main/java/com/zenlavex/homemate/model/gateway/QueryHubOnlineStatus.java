/*
 * Queries the online status of a family's hubs and turns the reply into a uid-to-status map. For
 * each uid it also records the hub as online or offline in GatewayOnlineCache. Both success and
 * failure end in onQueryHubOnlineStatusResult, which subclasses override; on failure the map is
 * null.
 */
package com.zenlavex.homemate.model.gateway;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.util.MyLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 查询Hub在线状态;
 */

public class QueryHubOnlineStatus extends BaseRequest {

    private final static String JSON_KEY_ONLINE_STATUS = "onlineStatus";

    public QueryHubOnlineStatus() {
        cmd = 230;
    }

    /**
     * 查询Hub在线状态;
     *
     * @param familyId 家庭id
     */
    public void queryHubOnlineStatue(String familyId) {
        Command command = CmdManager.queryHubOnlineStatus(mContext, familyId);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent event) {
        super.onMainThreadSuccessResult(event);
        Map<String, Integer> map = new HashMap<>();

        JSONObject jsonObject = event.getPayloadJson();

        JSONArray jsonArray;
        try {
            // optJSONArray returns null when the key is missing, so a reply without the array
            // yields an empty map rather than an exception.
            jsonArray = jsonObject.optJSONArray(JSON_KEY_ONLINE_STATUS);
            if (jsonArray != null && jsonArray.length() > 0) {
                int size = jsonArray.length();

                for (int i = 0; i < size; i++) {
                    // Reuses jsonObject for each entry, because the payload object is no longer
                    // needed.
                    jsonObject = jsonArray.getJSONObject(i);
                    // getString and getInt throw when a field is missing, which ends the loop;
                    // entries parsed before that stay in the map and in the cache.
                    String uid = jsonObject.getString("uid");
                    int onlineStatus = jsonObject.getInt("online");
                    map.put(uid, onlineStatus);

                    // 1为在线，其余为离线
                    if (onlineStatus == 1) {
                        GatewayOnlineCache.setOnline(mContext, uid);
                    } else {
                        GatewayOnlineCache.setOffline(mContext, uid);
                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        // Called after any parse error as well, with whatever the map holds at that point.
        onQueryHubOnlineStatusResult(event.getResult(), map);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        // When the event is null the result is reported as 1, and the map is always null on this
        // path.
        onQueryHubOnlineStatusResult(event != null ? event.getResult() : 1, null);
    }

    /**
     * 查询Hub在线状态;
     *
     * @param map key:uid value:onlineStatus
     */
    protected void onQueryHubOnlineStatusResult(int result, Map<String, Integer> map) {

    }
}
