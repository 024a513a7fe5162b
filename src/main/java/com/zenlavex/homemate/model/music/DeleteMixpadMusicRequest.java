/*
 * Asks the server to delete songs stored on a MixPad and reports the result code to onDeleted.
 * delete builds the payload with the current user's name and sends it asynchronously through
 * BaseRequest. The success and failure paths both hand the event's result to onDeleted on the main
 * thread, so a subclass overrides only onDeleted and checks the code.
 */
package com.zenlavex.homemate.model.music;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除MixPad上的本地歌曲（cmd 304）：{uid, userName, musicIds}，结果交给onDeleted。
 */
public class DeleteMixpadMusicRequest extends BaseRequest {
    public static final int CMD_DELETE_MIXPAD_MUSIC = 304;

    public DeleteMixpadMusicRequest() {
        cmd = CMD_DELETE_MIXPAD_MUSIC;
    }

    /**
     * @param musicIds 要删除的歌曲id（TextFormatter.formatMusicIds）
     */
    public void delete(String uid, JSONArray musicIds) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            // The user name is read from the cache at call time, so it follows the account that is
            // logged in when delete runs.
            json.put("userName", UserCache.getCurrentUserName(mContext));
            // A null id array is sent as [], so musicIds is never left out of the payload.
            json.put("musicIds", musicIds != null ? musicIds : new JSONArray());
            command = CmdManager.getCommand(mContext, json, CMD_DELETE_MIXPAD_MUSIC, CmdManager.NULL_SERIAL, null);
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    /**
     * 删除结果，0为成功
     */
    public void onDeleted(int result) {
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        onDeleted(baseEvent.getResult());
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        onDeleted(baseEvent.getResult());
    }
}
