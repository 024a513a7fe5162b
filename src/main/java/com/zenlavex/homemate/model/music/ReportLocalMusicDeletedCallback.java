/*
 * Tells the server which local songs were deleted from a MixPad and passes the result code to
 * onReported. report sends the uid, the current user's name and the song ids asynchronously
 * through BaseRequest. Success and failure both call onReported with the event's result on the
 * main thread, so an override gets one callback per answer whichever path ran.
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
 * 告诉服务器MixPad上的这些本地歌曲已删除（cmd 305）：{uid, userName, musicIds}，结果交给onReported。
 */
public class ReportLocalMusicDeletedCallback extends BaseRequest {
    public static final int CMD_REPORT_LOCAL_MUSIC_DELETED = 305;

    public ReportLocalMusicDeletedCallback() {
        cmd = CMD_REPORT_LOCAL_MUSIC_DELETED;
    }

    public void report(String uid, JSONArray musicIds) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            // The user name is read from the cache at call time, so it follows the account that is
            // logged in when report runs.
            json.put("userName", UserCache.getCurrentUserName(mContext));
            // A null array becomes [], so musicIds is always in the payload.
            json.put("musicIds", musicIds != null ? musicIds : new JSONArray());
            command = CmdManager.getCommand(mContext, json, CMD_REPORT_LOCAL_MUSIC_DELETED, CmdManager.NULL_SERIAL, null);
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    /**
     * 上报结果，0为成功
     */
    public void onReported(int result) {
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        onReported(baseEvent.getResult());
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        onReported(baseEvent.getResult());
    }
}
