/*
 * Asks a device, by uid, which scenes of a family are bound to it, using cmd 308 with authority
 * type 2. Each authorised entry of the reply's authority list becomes a SceneAuthority carrying
 * the scene number. These go to onQueryResult; a failure gives the error code and an empty list.
 */
package com.zenlavex.homemate.model.authority;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.authority.SceneAuthority;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询绑定到一个设备（MixPad，uid）的情景（cmd 308）：{uid, userName, familyId, authorityType 2}，
 * 回复authorityList [{objId: 情景编号, isAuthorized}]。已绑定的情景交给onQueryResult。
 */
public class SceneAuthorityQuery extends BaseRequest {
    public static final int CMD_QUERY_AUTHORITY = 308;
    public static final int AUTHORITY_TYPE_SCENE = 2;

    public SceneAuthorityQuery() {
        cmd = CMD_QUERY_AUTHORITY;
    }

    public void query(String uid, String familyId) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("userName", UserCache.getCurrentUserName(mContext));
            json.put("familyId", familyId);
            json.put("authorityType", AUTHORITY_TYPE_SCENE);
            command = CmdManager.getCommand(mContext, json, CMD_QUERY_AUTHORITY, CmdManager.NULL_SERIAL, null);
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    /**
     * @param result           0为成功
     * @param sceneAuthorities 绑定的情景（ArrayList）
     */
    public void onQueryResult(int result, List<SceneAuthority> sceneAuthorities) {
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        ArrayList<SceneAuthority> authorities = new ArrayList<>();
        JSONObject payload = baseEvent.getPayloadJson();
        // A missing payload or list yields an empty result with code 0, not a failure.
        JSONArray list = payload != null ? payload.optJSONArray("authorityList") : null;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject json = list.optJSONObject(i);
            // An entry without isAuthorized counts as authorised because the default is 1.
            // Example: isAuthorized 0 is dropped, while 1 or a missing field is kept.
            if (json != null && json.optInt("isAuthorized", 1) == 1) {
                SceneAuthority authority = new SceneAuthority();
                // A missing objId gives a null scene number.
                authority.sceneNo = json.optString("objId", null);
                authority.isAuthorized = 1;
                authorities.add(authority);
            }
        }
        // Success always reports 0 rather than the event's own result code.
        onQueryResult(0, authorities);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        onQueryResult(baseEvent.getResult(), new ArrayList<SceneAuthority>());
    }
}
