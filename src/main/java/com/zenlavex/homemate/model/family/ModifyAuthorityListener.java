/*
 * Sends the scene authority settings of one family member to the server and hands the answer back
 * to a subclass. modifyAuthority turns the scene items into the payload and sends it
 * asynchronously through BaseRequest. Success and failure both arrive on the main thread, are
 * wrapped in a ModifyAuthroityUserEvent and are passed to onResult, so the subclass checks the
 * event's result rather than which path ran. After release, results stop reaching onResult.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.authority.AuthorityCallback;
import com.zenlavex.homemate.bo.authority.AuthoritySceneItem;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyAuthroityUserEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 设置家庭成员（userId）的情景权限（设置权限命令，cmd 309）：{userId, familyId, authorityType,
 * authorityList [{objId, isAuthorized}]}，authorityType 2为情景。结果以ModifyAuthroityUserEvent交给onResult。
 */
public abstract class ModifyAuthorityListener extends BaseRequest {

    public ModifyAuthorityListener() {
        // Sets the command number in the constructor, so it is in place before modifyAuthority can
        // be called.
        cmd = AuthorityCallback.CMD_SET_AUTHORITY;
    }

    public void modifyAuthority(String userId, String familyId, int authorityType, List<AuthoritySceneItem> items) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("familyId", familyId);
            json.put("authorityType", authorityType);
            JSONArray list = new JSONArray();
            // A null item list still sends an authorityList, as an empty array [].
            if (items != null) {
                for (AuthoritySceneItem item : items) {
                    JSONObject object = new JSONObject();
                    object.put("objId", item.getSceneNo());
                    // The boolean becomes 1 or 0. For example, two items with only the first
                    // allowed give [{objId: first sceneNo, isAuthorized: 1}, {objId: second
                    // sceneNo, isAuthorized: 0}].
                    object.put("isAuthorized", item.getAuthorized() ? 1 : 0);
                    list.put(object);
                }
            }
            json.put("authorityList", list);
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        Command command = getCommand(json);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 不再处理结果
     */
    public void release() {
        stopProcessResult();
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        onResult(new ModifyAuthroityUserEvent(baseEvent));
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        onResult(new ModifyAuthroityUserEvent(baseEvent));
    }

    public abstract void onResult(BaseEvent event);
}
