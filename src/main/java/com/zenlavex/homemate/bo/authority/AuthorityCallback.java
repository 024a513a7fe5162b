/*
 * Builds and sends a set-authority request for one device and reports the outcome through an
 * overridable hook. requestSetAuthority stores the list first, then writes uid, the current user
 * name from UserCache, familyId, authorityType and each entry into JSON, wraps it with CmdManager
 * and passes it to doRequestAsync. Both result handlers pass the stored list on, so the hook reads
 * success or failure from the event.
 */
package com.zenlavex.homemate.bo.authority;

import com.zenlavex.homemate.bo.Command;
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
 * 设置一个设备（MixPad，uid）的权限（cmd 309）：{uid, userName, familyId, authorityType,
 * authorityList [{objId, isAuthorized}]}，authorityType 2为情景（绑定或解除绑定情景）。
 * 结果和发送的权限列表交给onAuthorityResult。
 */
public class AuthorityCallback extends BaseRequest {
    public static final int CMD_SET_AUTHORITY = 309;
    private List<BaseAuthority> authorityList = new ArrayList<>();

    public AuthorityCallback() {
        // Sets the inherited cmd field once; every request from this instance uses 309.
        cmd = CMD_SET_AUTHORITY;
    }

    /**
     * 最近一次发送的权限列表
     */
    public List<BaseAuthority> getAuthorityList() {
        return authorityList;
    }

    /**
     * Only forwards to requestSetAuthority with the same arguments.
     */
    public void modifyAuthority(String uid, String familyId, int authorityType, List<BaseAuthority> authorities) {
        requestSetAuthority(uid, familyId, authorityType, authorities);
    }

    public void requestSetAuthority(String uid, String familyId, int authorityType, List<BaseAuthority> authorities) {
        // A null list becomes an empty one, so the payload carries an empty authorityList array
        // and the hook never gets null. The field is replaced on each call, so the hook reports
        // whichever list the latest request stored.
        authorityList = authorities != null ? authorities : new ArrayList<BaseAuthority>();
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("userName", UserCache.getCurrentUserName(mContext));
            json.put("familyId", familyId);
            json.put("authorityType", authorityType);
            JSONArray list = new JSONArray();
            // Each entry adds only objId and isAuthorized; two entries give two objects in list
            // order.
            for (BaseAuthority authority : authorityList) {
                JSONObject item = new JSONObject();
                item.put("objId", authority.objId);
                item.put("isAuthorized", authority.isAuthorized);
                list.put(item);
            }
            json.put("authorityList", list);
            command = CmdManager.getCommand(mContext, json, CMD_SET_AUTHORITY, CmdManager.NULL_SERIAL, null);
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    /**
     * Empty by default; override it to handle both outcomes.
     */
    public void onAuthorityResult(BaseEvent baseEvent, List<BaseAuthority> authorities) {
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        onAuthorityResult(baseEvent, authorityList);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        onAuthorityResult(baseEvent, authorityList);
    }
}
